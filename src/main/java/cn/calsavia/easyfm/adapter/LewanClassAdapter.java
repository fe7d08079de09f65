/*
 * List adapter for activity entries. It binds each PlayInfo to a row with an image, a title and a
 * brief, and reuses rows through a Holder stored in the view tag. Tapping a row starts
 * LewanDetailActivity from the LewanActivity passed in, carrying the PlayInfo and two image URLs.
 * The row position is the request code, so the reply can be matched to that row.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsavia.easyfm.LewanActivity;
import cn.calsavia.easyfm.LewanDetailActivity;
import cn.calsavia.easyfm.vo.PlayInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvolio.R;

import java.util.List;

/**
 * 乐玩活动列表：每行显示活动图片、标题和简介。点一行打开活动详情，
 * 请求码是行号，详情关闭后LewanActivity按它替换这一项。
 */
public class LewanClassAdapter extends BaseAdapter {

	private List<PlayInfo> list;
	private Context ctx;
	/**
	 * The activity that starts the detail screen, so its onActivityResult receives the reply; ctx
	 * is used only for inflating.
	 */
	private LewanActivity lewan;
	private ImageLoader loader = ImageLoader.getInstance();

	public LewanClassAdapter(List<PlayInfo> list, Context ctx, LewanActivity lewan) {
		this.list = list;
		this.ctx = ctx;
		this.lewan = lewan;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(ctx, R.layout.lewan_main_itemheng, null);
			hold.img = (ImageView) convertView.findViewById(R.id.lewan_main_item_img);
			hold.title = (TextView) convertView.findViewById(R.id.lewan_main_item_title);
			hold.brief = (TextView) convertView.findViewById(R.id.lewan_main_item_brief);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		final PlayInfo info = list.get(position);
		hold.title.setText(info.getTitle());
		hold.brief.setText(info.getBrief());
		loader.displayImage(info.getLpic(), hold.img);
		// Set on every bind, not only on creation, because a recycled row must open the entry now
		// at this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(lewan, LewanDetailActivity.class);
				intent.putExtra("list", info);
				intent.putExtra("list_image_user", info.getAct_lpic());
				intent.putExtra("list_image_ulpic", info.getLpic());
				// The request code equals the position, so it points at the right item only while
				// the list order is unchanged when the result arrives.
				lewan.startActivityForResult(intent, position);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class Holder {
		ImageView img;
		TextView title, brief;
	}
}

/*
 * List adapter for favourite programmes. Each MainPullInfo row shows its classname as the title
 * and loads its lpic image through the shared ImageLoader. The row layout is inflated only when no
 * recycled view is given, and the Holder in the view tag avoids repeated view lookups.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsavia.easyfm.vo.MainPullInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvolio.R;

import java.util.List;

/**
 * 我的收藏列表：每行显示节目图片和分类名称
 */
public class WodeShoucangAdapter extends BaseAdapter {

	private Context ctx;
	private List<MainPullInfo> list;
	/**
	 * The ImageLoader singleton must be initialised with a configuration before displayImage is
	 * used.
	 */
	private ImageLoader loader = ImageLoader.getInstance();

	public WodeShoucangAdapter(Context ctx, List<MainPullInfo> list) {
		this.ctx = ctx;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(ctx, R.layout.wode_shoucang_item, null);
			hold.img = (ImageView) convertView.findViewById(R.id.Wode_Shoucang_item_Img);
			hold.title = (TextView) convertView.findViewById(R.id.Wode_Shoucang_item_title);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		MainPullInfo info = list.get(position);
		hold.title.setText(info.getClassname());
		// Called on every bind so a recycled ImageView shows this row's image instead of the
		// previous one.
		loader.displayImage(info.getLpic(), hold.img);
		return convertView;
	}

	static class Holder {
		ImageView img;
		TextView title;
	}
}

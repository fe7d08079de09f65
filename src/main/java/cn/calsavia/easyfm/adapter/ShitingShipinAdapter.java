/*
 * Lists video entries from ShitingDetailInfo, each row showing a title, a play count prefixed with
 * "播放:" and a cover image loaded from lpic. The cover is loaded through the shared ImageLoader
 * with StaticModel.options. A Holder kept as the view tag lets recycled rows skip the view
 * lookups.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.vo.ShitingDetailInfo;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShitingShipinAdapter extends BaseAdapter {
	private Context ctx;
	/**
	 * Replaced by the constructor argument, so the adapter shows the caller's list object.
	 */
	private List<ShitingDetailInfo> list = new ArrayList<ShitingDetailInfo>();
	/**
	 * Holds only the entry bound most recently.
	 */
	private ShitingDetailInfo info;
	ImageLoader loader = ImageLoader.getInstance();

	
    
	public ShitingShipinAdapter(Context ctx, List<ShitingDetailInfo> list) {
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
			convertView = View.inflate(ctx, R.layout.shiting_shipin_item, null);
			hold.Shiting_Shipin_Item_Img = (ImageView) convertView
					.findViewById(R.id.Shiting_Shipin_Item_Img);
			hold.Image_BackView = (ImageView) convertView
					.findViewById(R.id.Image_BackView);
			hold.Shiting_Shipin_Item_Bofangcishu = (TextView) convertView
					.findViewById(R.id.Shiting_Shipin_Item_Bofangcishu);
			hold.Shiting_Shipin_Item_Text = (PaomadengTextView) convertView
					.findViewById(R.id.Shiting_Shipin_Item_Text);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		info = list.get(position);
		// Hidden on every bind, so a recycled row never keeps it visible.
		hold.Image_BackView.setVisibility(View.GONE);
		hold.Shiting_Shipin_Item_Bofangcishu.setText("播放:"+info.getB_hits());
		hold.Shiting_Shipin_Item_Text.setText(info.getTitle());
		// The image is loaded asynchronously into the recycled ImageView, replacing whatever that
		// view showed before.
		loader.displayImage(info.getLpic(),	hold.Shiting_Shipin_Item_Img, StaticModel.options);
		return convertView;
	}

	static class Holder {
		private PaomadengTextView Shiting_Shipin_Item_Text;
		private ImageView Image_BackView;
		private ImageView Shiting_Shipin_Item_Img;
		private TextView Shiting_Shipin_Item_Shichang;
		private TextView Shiting_Shipin_Item_Bofangcishu;
	}
}

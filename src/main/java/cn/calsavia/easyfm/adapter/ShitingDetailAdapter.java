/*
 * Lists ShitingDetailInfo entries one row each, showing the title, a listen count prefixed with
 * "收听:" and the update time. Rows are inflated once and their views are cached in a Holder stored
 * as the view tag, so recycled rows only rebind their text.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.vo.ShitingDetailInfo;

import com.pelvolio.R;

import java.util.ArrayList;
import java.util.List;

public class ShitingDetailAdapter extends BaseAdapter {

	private Context ctx;
	/**
	 * The initializer's empty list is replaced by the constructor argument, so the adapter reads
	 * the caller's own list object.
	 */
	private List<ShitingDetailInfo> list = new ArrayList<ShitingDetailInfo>();
	/**
	 * Holds only the item bound most recently.
	 */
	private ShitingDetailInfo info;

	public ShitingDetailAdapter(Context ctx, List<ShitingDetailInfo> list) {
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
			convertView = View.inflate(ctx, R.layout.shiting_detail_item, null);
			hold.Shiting_Detail_Item_MoreImg = (ImageView) convertView
					.findViewById(R.id.Shiting_Detail_Item_Img);

			hold.Shiting_Detail_Item_Time = (TextView) convertView
					.findViewById(R.id.Shiting_Detail_Item_Time);
			hold.Shiting_Detail_Item_Title = (PaomadengTextView) convertView
					.findViewById(R.id.Shiting_Detail_Item_Title);
			hold.Shiting_Detail_Item_Shouting = (TextView) convertView
					.findViewById(R.id.Shiting_Detail_Item_Shouting);

			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		info = list.get(position);
		
		hold.Shiting_Detail_Item_Title.setText(info.getTitle());
		// String concatenation turns a null b_hits into the text "null".
		hold.Shiting_Detail_Item_Shouting.setText("收听:"+info.getB_hits());
		hold.Shiting_Detail_Item_Time.setText(info.getUpdate_time());
		return convertView;
	}

	static class Holder {
		private PaomadengTextView Shiting_Detail_Item_Title;

		private ImageView Shiting_Detail_Item_MoreImg;
		private TextView Shiting_Detail_Item_Time;
		private TextView Shiting_Detail_Item_Shouting;


	}
}

/*
 * List adapter that shows one order per row: its brief, its order number and its total points,
 * each prefixed by a fixed Chinese label. Rows are inflated once and their three TextViews are
 * cached in a Holder kept in the view tag. Recycled rows therefore only rebind text.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsavia.easyfm.vo.WodeDingdanInfo;

import com.pelvolio.R;

import java.util.List;

/**
 * 我的订单列表：每行显示订单简介、订单号和总积分
 */
public class WodeJifenDingdanAdapter extends BaseAdapter {

	private Context ctx;
	private List<WodeDingdanInfo> list;

	public WodeJifenDingdanAdapter(Context ctx, List<WodeDingdanInfo> list) {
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
			convertView = View.inflate(ctx, R.layout.wode_jifen_dingdan_item, null);
			hold.title = (TextView) convertView.findViewById(R.id.wodedingdan_item_title);
			hold.dingdanhao = (TextView) convertView.findViewById(R.id.wodedingdan_item_dingdanhao);
			hold.zongjifen = (TextView) convertView.findViewById(R.id.wodedingdan_item_zongjifen);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		WodeDingdanInfo info = list.get(position);
		hold.title.setText(info.getOrder_brief());
		// String concatenation turns a null object into the text "null" rather than failing.
		hold.dingdanhao.setText("订单号：" + info.getOrder_number());
		// The total points shown come from the order's shop_price field.
		hold.zongjifen.setText("总积分：" + info.getShop_price());
		return convertView;
	}

	/**
	 * Holds the views found once per inflated row.
	 */
	static class Holder {
		TextView title, dingdanhao, zongjifen;
	}
}

/*
 * Lists delivery addresses, binding each Address's name, address, phone and postcode to one
 * wode_shouhuo_dizhi_item row. The list is kept by reference, so the caller's later edits show
 * only after notifyDataSetChanged, and a null list makes getCount throw. Rows are recycled through
 * a holder stored as the view's tag.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.vo.Address;

import com.pelvolio.R;

import java.util.List;

public class WodeShouhuoDizhiAdapter extends BaseAdapter {

	private Context ctx;
	private List<Address> list;

	public WodeShouhuoDizhiAdapter(Context ctx, List<Address> list) {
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
		// The position serves as the id, so ids shift when addresses are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold = null;
		// A layout is inflated only when no recycled view is offered; otherwise the four cached
		// text views are rebound with the new address.
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(ctx, R.layout.wode_shouhuo_dizhi_item,
					null);
			hold.WodeShouhuoDizhi_Item_Name = (PaomadengTextView) convertView
					.findViewById(R.id.WodeShouhuoDizhi_Item_Name);
			hold.WodeShouhuoDizhi_Item_Address = (PaomadengTextView) convertView
					.findViewById(R.id.WodeShouhuoDizhi_Item_Address);
			hold.WodeShouhuoDizhi_Item_PhoneNum = (PaomadengTextView) convertView
					.findViewById(R.id.WodeShouhuoDizhi_Item_PhoneNum);
			hold.WodeShouhuoDizhi_Item_Youbian = (PaomadengTextView) convertView
					.findViewById(R.id.WodeShouhuoDizhi_Item_Youbian);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		// All four fields are set on every call, so a recycled row never shows text from the
		// address it displayed before.
		Address info = list.get(position);

		hold.WodeShouhuoDizhi_Item_Name.setText(info.getName());
		hold.WodeShouhuoDizhi_Item_Address.setText(info.getAddress());
		hold.WodeShouhuoDizhi_Item_PhoneNum.setText(info.getPhone());
		hold.WodeShouhuoDizhi_Item_Youbian.setText(info.getPostcode());
		return convertView;
	}

	/**
	 * Caches the four text views of one address row; static, so it holds no reference to the
	 * adapter.
	 */
	static class Holder {
		public PaomadengTextView WodeShouhuoDizhi_Item_Name;
		public PaomadengTextView WodeShouhuoDizhi_Item_Address;
		public PaomadengTextView WodeShouhuoDizhi_Item_PhoneNum;
		public PaomadengTextView WodeShouhuoDizhi_Item_Youbian;
	}
}

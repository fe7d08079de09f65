/*
 * Lists delivery addresses and lets one of them be picked as the current choice. The choice is
 * published through public static fields (show_add_list, the one-item addresse_stat_list, Select)
 * and through StaticModel.address_id, so other code can read it without holding the adapter. The
 * first bind, when it is for position 0, selects that address by default. After that, a row tap
 * moves the choice, relabels the old and new rows through the textViews array, and marks only the
 * tapped Address as checked. The check box listener is empty, so the box only mirrors
 * Address.isIs_Checked().
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.vo.Address;

import com.pelvolio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收货地址列表适配器
 */
public class ShowShopTicketAdapter extends BaseAdapter {
	/**
	 * Indexed by position and filled as rows bind; the tap handler uses textViews to clear the
	 * previous choice's label.
	 */
	private CheckBox[] checkBoxs;
	private CheckBox[] checkBox;
	private TextView[] textViews;
	private Context context;
	/**
	 * Static, so it is shared by every instance and replaced by each constructor or
	 * setAddresse_list call; getCount and getView read it directly.
	 */
	public static List<Address> addresse_list;
	//已选择的地址
	public static List<Address> addresse_stat_list = new ArrayList<Address>();
	//当前选中的地址
	public static Address show_add_list;
	/**
	 * Follows StaticModel.address_id after the default choice or a tap; it stays -1 until one of
	 * these happens.
	 */
	public static int Select = -1;
	private boolean isChecked=true;
	private boolean IFRST_ISCHECKED=false;
	/**
	 * Cleared after the first getView call, so position 0 is chosen by default at most once per
	 * adapter, and only when it is the first position bound.
	 */
	private boolean FIRST_ISCEHCKED = true;
	/**
	 * The position arrays are sized to the list's current length; getView grows them later if
	 * needed.
	 */
	public ShowShopTicketAdapter(List<Address> addresse_list, Context context) {
		super();
		ShowShopTicketAdapter.addresse_list = addresse_list;
		this.context = context;
		checkBoxs = new CheckBox[addresse_list.size()];	
		textViews =new TextView[addresse_list.size()];
	}
	
	
	public static List<Address> getAddresse_list() {
		return addresse_list;
	}
	
	public static void setAddresse_list(List<Address> addresse_list) {
		ShowShopTicketAdapter.addresse_list = addresse_list;
	}
	@Override
	public int getCount() {
		return addresse_list.size();
	}
	@Override
	public Object getItem(int position) {
		return addresse_list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		// Grows both position arrays when the list has more entries than at construction, keeping
		// the existing slots; length 2, position 2 and 4 addresses gives 4-slot arrays.
		if (checkBoxs.length<= position) {
			checkBox = new CheckBox[addresse_list.size()];
			System.arraycopy(checkBoxs, 0, checkBox, 0, checkBoxs.length);
			textViews = Arrays.copyOf(textViews, addresse_list.size());
			checkBoxs = checkBox;				
		}
		if (convertview == null) {
			ViewHolder viewHolder = new ViewHolder();
			convertview = LayoutInflater.from(context).inflate(R.layout.wode_shouhuo_dizhi_item, null);
			viewHolder.WodeShouhuoDizhi_Item_Name = (PaomadengTextView)convertview. findViewById(R.id.WodeShouhuoDizhi_Item_Name);
			viewHolder.WodeShouhuoDizhi_Item_PhoneNum = (PaomadengTextView)convertview. findViewById(R.id.WodeShouhuoDizhi_Item_PhoneNum);
			viewHolder.WodeShouhuoDizhi_Item_Youbian = (PaomadengTextView)convertview. findViewById(R.id.WodeShouhuoDizhi_Item_Youbian);
			viewHolder.WodeShouhuoDizhi_Item_Address = (PaomadengTextView)convertview. findViewById(R.id.WodeShouhuoDizhi_Item_Address);
			viewHolder.show_shop_goods_status_checkbox= (CheckBox)convertview.findViewById(R.id.show_shop_goods_radio_btn);
			viewHolder.wodedingdan_item_title = (PaomadengTextView)convertview. findViewById(R.id.wodedingdan_item_title);
			viewHolder.show_shop_goods_choose_status =(TextView)convertview.findViewById(R.id.show_shop_goods_choose_status);
			checkBoxs[position] = viewHolder.show_shop_goods_status_checkbox;
			textViews[position] = viewHolder.show_shop_goods_choose_status;
			convertview.setTag(viewHolder);
		}
		final Address addr_list = addresse_list.get(position);
		final ViewHolder holder = (ViewHolder)convertview.getTag();
		holder.WodeShouhuoDizhi_Item_Name.setText(addr_list.getName());
		holder.WodeShouhuoDizhi_Item_PhoneNum.setText(addr_list.getPhone());
		holder.WodeShouhuoDizhi_Item_Youbian.setText(addr_list.getPostcode());
		holder.WodeShouhuoDizhi_Item_Address.setText(addr_list.getAddress());
		holder.wodedingdan_item_title.setBackgroundResource(R.drawable.check_bg);
		checkBoxs[position] = holder.show_shop_goods_status_checkbox;
		textViews[position] = holder.show_shop_goods_choose_status;
		//默认选择第一个
		if (position == 0 &&FIRST_ISCEHCKED) {
			addresse_stat_list.clear();
			addr_list.setIs_Checked(true);
			textViews[0].setText("已选择");
			StaticModel.address_id = position;
			show_add_list = addresse_list.get(position);
			addresse_stat_list.add(show_add_list);
			Select = position;
		}	
		// Compares references, so a row is labelled "selected" only when its Address is the very
		// object held in show_add_list.
		holder.show_shop_goods_choose_status.setText(addr_list == show_add_list ? "已选择" : "");
		FIRST_ISCEHCKED = false;
		//监听
		holder.show_shop_goods_status_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			}
		});
		/**
		 * 已选择与未选择状态
		 */
		convertview.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View arg0) {
				addresse_stat_list.clear();
				// An address_id of -1 means nothing has been chosen yet; in that case a tap only
				// clears the static choice.
				if (StaticModel.address_id != -1){
					addresse_stat_list.clear();
					show_add_list  = null;
					if (isChecked) {
						// Tapping the row that is already chosen just re-publishes it; tapping
						// another row labels it and blanks the label in the old choice's textViews
						// slot.
						if (position == StaticModel.address_id ) {
							addresse_stat_list.clear();
							show_add_list  = null;
							textViews[position].setText("已选择");
							show_add_list = addresse_list.get(position);
							addresse_stat_list.add(show_add_list);
						} else if (position != StaticModel.address_id) {
							textViews[position].setText("已选择");
							textViews[StaticModel.address_id].setText("");
							addresse_stat_list.clear();
							show_add_list  = null;
							show_add_list = addresse_list.get(position);
							addresse_stat_list.add(show_add_list);
						}
					} else {
						if (position == StaticModel.address_id ) {
							addresse_stat_list.clear();
							show_add_list  = null;
							textViews[position].setText("已选择");
							show_add_list = addresse_list.get(position);
							addresse_stat_list.add(show_add_list);
						} else if (position != StaticModel.address_id) {
							textViews[position].setText("已选择");
							textViews[StaticModel.address_id].setText("");
							addresse_stat_list.clear();
							show_add_list  = null;
							show_add_list = addresse_list.get(position);
							addresse_stat_list.add(show_add_list);
						}
					}
					// Unchecks every address before the tapped one is set, so after a tap at most
					// one Address has is_Checked set.
					for (Address address : addresse_list) {
						address.setIs_Checked(false);
					}
					// Stores the new index in both StaticModel.address_id and Select, then rebinds
					// so each row's box follows isIs_Checked().
					StaticModel.address_id = position;
					Select = position;
					addr_list.setIs_Checked(isChecked);		
					notifyDataSetChanged();
				} else {
					addresse_stat_list.clear();
					show_add_list = null;
				}
			}
		});
		// The check box listener does nothing, so this call only changes how the box looks.
		holder.show_shop_goods_status_checkbox.setChecked(addr_list.isIs_Checked());
		notifyDataSetChanged();
		return convertview;
	}	
	static class ViewHolder {
		PaomadengTextView wodedingdan_item_title, WodeShouhuoDizhi_Item_Name, WodeShouhuoDizhi_Item_PhoneNum,WodeShouhuoDizhi_Item_Youbian,WodeShouhuoDizhi_Item_Address;
		CheckBox show_shop_goods_status_checkbox;
		TextView show_shop_goods_choose_status;
	}

}

/*
 * Backs a selectable list of ShitingDetailInfo entries, each row with a checkbox, title, size,
 * duration and update time. Selection lives in an Integer-to-Boolean map keyed by position. The
 * adapter only reads that map when binding; callers change selection by writing to the map from
 * getIsSelected or by swapping it through setIsSelected.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.calsavia.easyfm.vo.ShitingDetailInfo;

import com.pelvolio.R;

import java.util.HashMap;
import java.util.List;

public class DownLoadAdapter extends BaseAdapter {
	private Context ctx;
	private List<ShitingDetailInfo> list;
	private HashMap<Integer, Boolean> isSelected;
	/**
	 * Holds only the item bound by the latest getView call.
	 */
	private ShitingDetailInfo info;
	public DownLoadAdapter(Context context, List<ShitingDetailInfo> list) {
		ctx = context;
		this.list = list;
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}
	/**
	 * Puts one false entry for each position present at construction, so every row starts
	 * unchecked and get(position) has a value to unbox.
	 */
	private void initDate() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}
	/**
	 * Replaces the whole map. Rows read from the new map from the next bind on, so it needs an
	 * entry for every position shown.
	 */
	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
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
		DownLoadHolder hold;
		if (convertView == null) {
			hold = new DownLoadHolder();
			convertView = View.inflate(ctx, R.layout.main_item_new, null);
			hold.checkBox = (CheckBox) convertView
					.findViewById(R.id.xiazai_xuanze_checkbox);
			hold.xiazai_xuanze_title = (TextView) convertView
					.findViewById(R.id.xiazai_xuanze_title);
			hold.xiazai_xuanze_shouting = (TextView) convertView
					.findViewById(R.id.xiazai_xuanze_shouting);
			hold.xiazai_xuanze_shichang = (TextView) convertView
					.findViewById(R.id.xiazai_xuanze_shichang);
			hold.xiazai_xuanze_time = (TextView) convertView
					.findViewById(R.id.xiazai_xuanze_time);
			convertView.setTag(hold);
		} else {
			hold = (DownLoadHolder) convertView.getTag();
		}
		info = list.get(position);
		// The checkbox is set from the map on every bind, so a recycled row never keeps the
		// previous row's check mark.
		hold.checkBox.setChecked(getIsSelected().get(position));
		hold.xiazai_xuanze_title.setText(info.getTitle());
		// Size is shown with a 大小: prefix and an M suffix, so size 5 shows 大小:5M.
		hold.xiazai_xuanze_shouting.setText("大小:" + info.getSize() + "M");
		hold.xiazai_xuanze_shichang.setText(info.getDuration());
		hold.xiazai_xuanze_time.setText(info.getUpdate_time());
		return convertView;
	}

	public static class DownLoadHolder {
		public CheckBox checkBox;
		public TextView xiazai_xuanze_title, xiazai_xuanze_shouting,
				xiazai_xuanze_shichang, xiazai_xuanze_time;
	}
}

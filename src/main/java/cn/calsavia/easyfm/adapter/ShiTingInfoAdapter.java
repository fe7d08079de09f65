/*
 * Lists DownInfo entries with one check box per row and tracks which positions are ticked. Each
 * tick is stored in two places: checkedIds maps a position to its ArrayId inside this adapter, and
 * the static arrayIds list, shared by every instance, holds the same ArrayId objects. Each row
 * shows the name, the duration and the current date at bind time.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.calsavia.easyfm.vo.ArrayId;
import cn.calsavia.easyfm.vo.DownInfo;

import com.pelvolio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * @ClassName: ShiTingInfoAdapter
 * @Description: 适配器
 */
public class ShiTingInfoAdapter extends BaseAdapter {
	static class ViewHolder {
		CheckBox radioButton1;
		TextView show_shiting_info_title;
		TextView show_time_length;
		TextView show_down_time;
	}

	private List<DownInfo> downInfos;
	private Context context;
	public static List<Integer> list = new ArrayList<Integer>();
	public static List<ArrayId> arrayIds = new ArrayList<ArrayId>();
	private String str;
	/**
	 * Maps a position to its ArrayId; an entry exists only while that row is ticked.
	 */
	private SparseArray<ArrayId> checkedIds = new SparseArray<ArrayId>();

	public ShiTingInfoAdapter(List<DownInfo> downInfos, Context context) {
		this.downInfos = downInfos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return downInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return downInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 获取视图
			final ViewHolder viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shiting_info_list_item, null);
			viewHolder.radioButton1 = (CheckBox) convertView
					.findViewById(R.id.radioButton1);
			viewHolder.show_shiting_info_title = (TextView) convertView
					.findViewById(R.id.show_shiting_info_title);
			viewHolder.show_time_length = (TextView) convertView
					.findViewById(R.id.show_time_length);
			viewHolder.show_down_time = (TextView) convertView
					.findViewById(R.id.show_down_time);
			convertView.setTag(viewHolder);
		}
		// Reached for both fresh and recycled views, so the holder is always read back from the
		// tag.
		final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// The date text is today's date at bind time in year-month-day form, not a value from
		// DownInfo; str keeps the most recent one.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		Date curDate = new Date(System.currentTimeMillis());
		// 获取当前时间
		str = formatter.format(curDate);
		viewHolder.show_shiting_info_title.setText(downInfos.get(position)
				.getName());
		viewHolder.show_time_length.setText(downInfos.get(position).getTime());
		viewHolder.show_down_time.setText(str);

		// The listener is cleared first because calling setChecked on a recycled box would
		// otherwise fire the previous row's listener, which would add or remove that row's entry.
		viewHolder.radioButton1.setOnCheckedChangeListener(null);
		// checkedIds.get returns null for an unticked position, and this code never adds null to
		// arrayIds, so contains is false and the box is shown cleared.
		viewHolder.radioButton1.setChecked(arrayIds.contains(checkedIds.get(position)));
		viewHolder.radioButton1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == true) {
							ArrayId checked = new ArrayId();
							checked.setId(position);
							// The same ArrayId goes into both collections, so that on untick
							// arrayIds.remove is handed the very object stored here.
							checkedIds.put(position, checked);
							arrayIds.add(checked);
						} else if (isChecked == false) {
							arrayIds.remove(checkedIds.get(position));
							checkedIds.remove(position);
						}
					}
				});

		return convertView;
	}

}

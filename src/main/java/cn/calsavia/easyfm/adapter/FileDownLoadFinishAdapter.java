/*
 * Binds FileDownFinish records to completed-download rows showing title, file size, file time and
 * a fixed finished label, reusing child views through a ViewHolder kept in the view's tag.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsavia.easyfm.vo.FileDownFinish;

import com.pelvolio.R;

import java.util.List;

public class FileDownLoadFinishAdapter extends BaseAdapter {
	/**
	 * An inner, non-static holder, so each holder keeps a reference to the adapter that created
	 * it.
	 */
	class ViewHolder {
		TextView show_my_down_file_finish_title;
		TextView show_my_down_file_finish_file_size;
		TextView show_my_file_finish_file_time;
		TextView show_my_file_finish_image_finish;
		ImageView show_my_file_finish_image;
	}

	private Context context;

	private List<FileDownFinish> downFinishs;

	/**
	 * Takes the list first and the context second, the reverse of most adapters here.
	 */
	public FileDownLoadFinishAdapter(List<FileDownFinish> downFinishs,
			Context context) {
		this.downFinishs = downFinishs;
		this.context = context;
	}

	@Override
	public int getCount() {
		return downFinishs.size();
	}

	@Override
	public Object getItem(int position) {
		return downFinishs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up once, when a row is inflated. Recycled rows read the holder
		// back from the tag below.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.show_my_down_file_finish, null);
			holder.show_my_down_file_finish_title = (TextView) convertView
					.findViewById(R.id.show_my_down_file_finish_title);
			holder.show_my_down_file_finish_file_size = (TextView) convertView
					.findViewById(R.id.show_my_down_file_finish_file_size);
			holder.show_my_file_finish_file_time = (TextView) convertView
					.findViewById(R.id.show_my_file_finish_file_time);
			holder.show_my_file_finish_image_finish = (TextView) convertView
					.findViewById(R.id.show_my_file_finish_image_finish);
			holder.show_my_file_finish_image = (ImageView) convertView
					.findViewById(R.id.show_my_file_finish_image);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Title, size and time are passed from the record's getters to setText with no formatting.
		holder.show_my_down_file_finish_title.setText(downFinishs.get(position).getTitle_name());
		holder.show_my_down_file_finish_file_size.setText(downFinishs.get(position).getFile_size());
		holder.show_my_file_finish_file_time.setText(downFinishs.get(position).getFile_time());
		// Every row gets the same 已完成 label whatever the record holds.
		holder.show_my_file_finish_image_finish.setText("已完成");
		return convertView;
	}
}

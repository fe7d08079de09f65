/*
 * Binds FileInfo entries to download rows showing name, file size, a percentage label and a
 * progress bar, reusing child views through a ViewHolder kept in the view's tag.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calsavia.easyfm.vo.FileInfo;

import com.pelvolio.R;

import java.util.List;

public class FileDownLoadAdapter extends BaseAdapter {
	/**
	 * A static nested holder, so it keeps no reference to an adapter instance. It caches the child
	 * views of one row.
	 */
	static class ViewHolder {
		TextView show_my_down_item_name;
		TextView show_my_down_item_file_size;
		TextView show_my_down_item_file_docu;
		ImageButton show_my_down_item_file_play;
		ProgressBar show_my_down_item_file_progress;
	}

	private List<FileInfo> fileInfos;

	private Context context;

	/**
	 * Static, so every instance of this adapter shares it; it holds the position passed to the
	 * latest getView call.
	 */
	public static int posi = 0;

	public FileDownLoadAdapter(Context context, List<FileInfo> fileInfos) {
		this.context = context;
		this.fileInfos = fileInfos;
	}

	@Override
	public int getCount() {
		return fileInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return fileInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		posi = position;
		// A new row is inflated and its holder stored in the tag. The holder is then read back
		// from the tag on both paths.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.show_my_down_list_item, null);
			holder.show_my_down_item_name = (TextView) convertView
					.findViewById(R.id.show_my_down_item_name);
			holder.show_my_down_item_file_size = (TextView) convertView
					.findViewById(R.id.show_my_down_item_file_size);
			holder.show_my_down_item_file_docu = (TextView) convertView
					.findViewById(R.id.show_my_down_item_file_docu);
			holder.show_my_down_item_file_play = (ImageButton) convertView
					.findViewById(R.id.show_my_down_item_file_play);
			holder.show_my_down_item_file_progress = (ProgressBar) convertView
					.findViewById(R.id.show_my_down_item_file_progress);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.show_my_down_item_name.setText(fileInfos.get(position).getName());
		holder.show_my_down_item_file_size.setText(fileInfos.get(position)
				.getFile_size());
		// The percentage label is set to 0% on each bind, whatever the item holds.
		holder.show_my_down_item_file_docu.setText("0%");
		holder.show_my_down_item_file_play
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
		return convertView;
	}
}

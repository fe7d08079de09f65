/*
 * Feeds a list of BitterDownInfo items into list rows, each with name, size, time and one action
 * button whose icon, text and click effect depend on the item's status code. A click either pauses
 * or queues a download through the shared BitterServiceManager, or opens the saved file with
 * CallOtherOpeanFile. After a pause or queue, it writes the new status straight into the list item
 * and calls notifyDataSetChanged, so the next redraw picks a different branch. The list is held by
 * reference, so the status changes land on the items the caller passed in.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.calsavia.easyfm.service.BitterServiceManager;
import cn.calsavia.easyfm.utils.BitterFileUtils;
import cn.calsavia.easyfm.utils.CallOtherOpeanFile;
import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.vo.BitterDownInfo;

import com.pelvolio.R;

import java.io.File;
import java.util.List;

/**
 * 正在下载的对象
 * 
 */
public class BitterDownPauseAdapter extends BaseAdapter {
	private Context context;
	private List<BitterDownInfo> list;
	private BitterServiceManager mServiceManager;
	/**
	 * Four icons are built once and shared by every row. Their bounds are set in the constructor
	 * because setCompoundDrawables draws a drawable only within the bounds it already has.
	 */
	private Drawable downloadImg, pauseImg, resumeImg, installImg;

	public BitterDownPauseAdapter(Context context, List<BitterDownInfo> list,BitterServiceManager mServiceManager) {
		this.context = context;
		this.list = list;
		this.mServiceManager = mServiceManager;
		downloadImg = context.getResources().getDrawable(R.drawable.bitter_download_download);
		downloadImg.setBounds(0, 0, downloadImg.getMinimumWidth(), downloadImg.getMinimumHeight());
		pauseImg = context.getResources().getDrawable(R.drawable.bitter_download_pause);
		pauseImg.setBounds(0, 0, pauseImg.getMinimumWidth(), pauseImg.getMinimumHeight());
		resumeImg = context.getResources().getDrawable(R.drawable.bitter_download_resume);
		resumeImg.setBounds(0, 0, resumeImg.getMinimumWidth(), resumeImg.getMinimumHeight());
		installImg = context.getResources().getDrawable(R.drawable.bitter_download_install);
		installImg.setBounds(0, 0, installImg.getMinimumWidth(), installImg.getMinimumHeight());
	}

	public int getCount() {
		return list.size();
	}

	public BitterDownInfo getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final BitterDownInfo info = getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.bitter_download_listview_item, null);
		}
		PaomadengTextView name = (PaomadengTextView) convertView.findViewById(R.id.bitter_download_item_name);
		PaomadengTextView size = (PaomadengTextView) convertView.findViewById(R.id.bitter_download_item_size);
		PaomadengTextView time = (PaomadengTextView) convertView.findViewById(R.id.bitter_download_item_time);
		Button button = (Button) convertView.findViewById(R.id.bitter_download_item_btn);
		// The tag holds the URL string rather than a view holder, so the child views are looked up
		// with findViewById on every bind.
		convertView.setTag(info.getUrl());
		name.setText(info.getChineseName());
		// Adding 0L makes this a long comparison. A zero total falls back to the noSize text with
		// an MB suffix, so noSize "12" shows "12MB", and a null noSize shows "0MB". Any other
		// total is formatted by BitterFileUtils.FormetFileSize.
		if (info.getTotal_size() + 0L == 0L) {
			if (info.getNoSize() == null) {
				size.setText("0MB");
			} else {
				size.setText(info.getNoSize() + "MB");
			}
		} else {
			size.setText(BitterFileUtils.FormetFileSize(info.getTotal_size() + 0L));
		}
		time.setText(info.getTime());
		// Statuses 5 and 2 both show the install icon with the play text, 1 shows the pause icon,
		// 3 the resume icon with continue, and 0 the download icon. Any other value leaves
		// whatever the recycled view last showed.
		if (info.getStatus() == 5) {
			button.setCompoundDrawables(null, installImg, null, null);
			button.setText("播放");
		} else if (info.getStatus() == 2) {
			button.setCompoundDrawables(null, installImg, null, null);
			button.setText("播放");
		} else if (info.getStatus() == 1) {
			button.setCompoundDrawables(null, pauseImg, null, null);
		} else if (info.getStatus() == 3) {
			button.setCompoundDrawables(null, resumeImg, null, null);
			button.setText("继续");
		} else if (info.getStatus() == 0) {
			button.setCompoundDrawables(null, downloadImg, null, null);
			button.setText("下载");
		}
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Status is read at click time, not bind time, so a tap acts on whatever the item
				// holds then. Status 5 does nothing. Status 2 opens the file at savePath joined
				// directly with chineseName, so savePath has to end with a separator.
				if (info.getStatus() == 5) {
					
				} else if (info.getStatus() == 2) {
					File apkfile=new File(info.getSavePath() + info.getChineseName());
					CallOtherOpeanFile cOtherOpeanFile=new CallOtherOpeanFile();
					cOtherOpeanFile.openFile(context, apkfile);
				} else if (info.getStatus() == 1) {
					// Pausing flips 1 to 3 and resuming flips 3 back to 1, so the same button
					// alternates between pauseTask and addTask.
					mServiceManager.pauseTask(info.getUrl(), info.getChineseName());
					info.setStatus(3);
					notifyDataSetChanged();
				} else if (info.getStatus() == 3) {
					mServiceManager.addTask(info.getUrl(), info.getChineseName());
					info.setStatus(1);
					notifyDataSetChanged();
				} else if (info.getStatus() == 0) {
					mServiceManager.addTask(info.getUrl(), info.getChineseName());
					// The status moves 0 to 1 here, so a second tap, even after a redraw, pauses
					// instead of adding the same task again.
					v.setClickable(false);
					info.setStatus(1);
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}
}

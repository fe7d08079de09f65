/*
 * Binds finished downloads to list rows whose button always shows the install icon with the play
 * text. A tap stops PlayManager, releases PlayerManager, then opens the saved file with
 * CallOtherOpeanFile, so in-app playback has ended before the file is handed on.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.anyradio.manager.PlayManager;
import cn.calsavia.easyfm.service.PlayerManager;
import cn.calsavia.easyfm.utils.BitterFileUtils;
import cn.calsavia.easyfm.utils.CallOtherOpeanFile;
import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.vo.BitterDownInfo;

import com.pelvolio.R;

import java.io.File;
import java.util.List;

/**
 * 下载成功的对象
 * 
 */
public class BitterDownSuccessAdapter extends BaseAdapter {
	private Context context;
	private List<BitterDownInfo> list;
	private Drawable installImg;

	public BitterDownSuccessAdapter(Context context, List<BitterDownInfo> list) {
		this.context = context;
		this.list = list;
		// Bounds are set once here because setCompoundDrawables uses the drawable's existing
		// bounds; this single drawable is shared by every row.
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
		// The tag is the URL string, not a holder, so child views are found again with
		// findViewById on every bind.
		convertView.setTag(info.getUrl());
		name.setText(info.getChineseName());
		// There is no noSize fallback here: a zero total size goes straight to FormetFileSize.
		size.setText(BitterFileUtils.FormetFileSize(info.getTotal_size() + 0L));
		time.setText("时长：" + info.getTime());
		button.setCompoundDrawables(null, installImg, null, null);
		button.setText("播放");
		// 播放
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both players are stopped first, PlayManager then PlayerManager, before the file
				// is opened.
				PlayManager.getInstance(context).stop();
				PlayerManager.getInstance(context).release();
				// The path is savePath concatenated with chineseName, with no separator added
				// between them.
				File apkfile = new File(info.getSavePath() + info.getChineseName());
				CallOtherOpeanFile cOtherOpeanFile = new CallOtherOpeanFile();
				cOtherOpeanFile.openFile(context, apkfile);
			}
		});
		return convertView;
	}
}

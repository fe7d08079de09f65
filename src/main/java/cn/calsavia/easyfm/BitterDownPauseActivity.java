/*
 * Shows paused downloads from the database together with items picked in BitterDownTableActivity,
 * and drives each of them through the download service. onCreate connects BitterServiceManager,
 * builds the list in initData, then registers MyReceiver for "cn.cri.easyfm.DOWNLOAD_ACTION", and
 * onDestroy undoes both. Each BitterDownInfo status chooses its row button's icon and click
 * action. Clicks start, pause or resume tasks through the service. Service broadcasts either
 * change those statuses or write progress straight into the visible row, found by its URL tag. A
 * long press offers to delete the row's record and partial file.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import cn.anyradio.manager.PlayManager;
import cn.calsavia.easyfm.db.BitterDownloadDao;
import cn.calsavia.easyfm.service.BitterServiceManager;
import cn.calsavia.easyfm.service.PlayerManager;
import cn.calsavia.easyfm.utils.BitterDwonStorageUtils;
import cn.calsavia.easyfm.utils.BitterFileUtils;
import cn.calsavia.easyfm.utils.CallOtherOpeanFile;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.AlertDialog;
import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.vo.BitterDownInfo;
import cn.calsavia.easyfm.vo.ShitingDetailInfo;

import com.pelvolio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BitterDownPauseActivity extends Activity {

	private ListView listView = null;
	private BitterServiceManager mServiceManager = null;
	private BitterDownPauseAdapter adapter;
	/**
	 * Backing list for the adapter: delete indexes it by adapter position, and MyReceiver searches
	 * it by URL.
	 */
	private List<BitterDownInfo> list = new ArrayList<BitterDownInfo>();
	private BitterDownloadDao mDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		mServiceManager = BitterServiceManager.getInstance(getApplicationContext());
		// The connection is released again in onDestroy.
		mServiceManager.connectService();

		initView();
		// Runs after initView because it calls notifyDataSetChanged on the adapter created there.
		initData();

		mReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.cri.easyfm.DOWNLOAD_ACTION");
		registerReceiver(mReceiver, filter);

	}

	private void initView() {
		this.listView = (ListView) findViewById(R.id.listview);
		adapter = new BitterDownPauseAdapter();
		listView.setAdapter(adapter);
		this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				final AlertDialog dialog = new AlertDialog(BitterDownPauseActivity.this)
						.builder().setTitle("删除下载").setMsg("您确定要删除该条下载的全内容吗？")
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
				// Set after the builder chain so that the listener can refer to dialog and dismiss
				// it once the item is deleted.
				dialog.setPositiveButton("确认删除", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						delete(position);
						dialog.dismis();
					}
				});
				dialog.show();

				return false;
			}
		});

	}

	/**
	 * Removes the database record by URL, then the partial file named display name plus
	 * ".download" under FILE_ROOT, then the list entry. The entry is read for both lookups before
	 * it is removed.
	 */
	private void delete(int position) {
		mDao.deleteByUrl(list.get(position).getUrl());
		File file = new File(BitterDwonStorageUtils.FILE_ROOT
				+ list.get(position).getChineseName() + ".download");
		if (file.exists()) {
			file.delete();
		}
		list.remove(position);
		adapter.notifyDataSetChanged();

	}

	/*
	 * 初始化listview data
	 */
	private void initData() {

		// mDao is created here, so delete depends on initData having run first.
		mDao = new BitterDownloadDao(this);
		list.clear();
		List<BitterDownInfo> newList = mDao.getPauseCursor();
		List<BitterDownInfo> successList = mDao.getSuccessCursor();		
		for (BitterDownInfo bitterDownInfo : newList) {
			list.add(bitterDownInfo);
		}

		// Picked items are appended only when their URL is not already among the paused records.
		// Each new one starts at status 0, or at 2 when its URL is among the successful downloads.
		if (BitterDownTableActivity.myList != null) {
			boolean flag = true;
			for (ShitingDetailInfo shitingDetailInfo : BitterDownTableActivity.myList) {

				BitterDownInfo bitterDownInfo = new BitterDownInfo();

				String url = shitingDetailInfo.getUrl();

				// The last four characters of the URL are appended to the title to form the name,
				// for example ".mp3" for a URL ending in "/a.mp3". URLs shorter than four
				// characters are skipped.
				if (url.length() >= 4) {
					bitterDownInfo.setChineseName(shitingDetailInfo.getTitle()
							+ url.substring(url.length() - 4, url.length()));
					bitterDownInfo.setName(shitingDetailInfo.getTitle()
							+ url.substring(url.length() - 4, url.length()));
					bitterDownInfo.setTime(shitingDetailInfo.getUpdate_time());
					bitterDownInfo.setNoSize(shitingDetailInfo.getSize());
					bitterDownInfo.setUrl(url);
					bitterDownInfo
							.setSavePath(BitterDwonStorageUtils.FILE_ROOT);

					// Reset for every picked item because the flag is shared across iterations.
					flag = true;
					for (BitterDownInfo bitterDownInfo2 : newList) {

						if (bitterDownInfo2.getUrl().equals(url)) {

							flag = false;

							break;

						}
					}
					if (flag) {
						
						bitterDownInfo.setStatus(0);
						for (BitterDownInfo bitterDownInfo2 : successList) {

							if (bitterDownInfo2.getUrl().equals(url)) {

								bitterDownInfo.setStatus(2);

								break;

							}

						}
						
						list.add(bitterDownInfo);
					}

				}
			}

		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		mServiceManager.disConnectService();
		super.onDestroy();
	}

	/**
	 * 内部类 下载适配器
	 */
	public class BitterDownPauseAdapter extends BaseAdapter {

		private Drawable downloadImg, pauseImg, resumeImg, installImg;

		public BitterDownPauseAdapter() {

			downloadImg = getResources().getDrawable(
					R.drawable.bitter_download_download);
			downloadImg.setBounds(0, 0, downloadImg.getMinimumWidth(),
					downloadImg.getMinimumHeight());
			pauseImg = getResources().getDrawable(
					R.drawable.bitter_download_pause);
			pauseImg.setBounds(0, 0, pauseImg.getMinimumWidth(),
					pauseImg.getMinimumHeight());
			resumeImg = getResources().getDrawable(
					R.drawable.bitter_download_resume);
			resumeImg.setBounds(0, 0, resumeImg.getMinimumWidth(),
					resumeImg.getMinimumHeight());
			installImg = getResources().getDrawable(
					R.drawable.bitter_download_install);
			installImg.setBounds(0, 0, installImg.getMinimumWidth(),
					installImg.getMinimumHeight());
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public BitterDownInfo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			final BitterDownInfo info = getItem(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.bitter_download_listview_item, null);
			}
			PaomadengTextView name = (PaomadengTextView) convertView
					.findViewById(R.id.bitter_download_item_name);
			PaomadengTextView size = (PaomadengTextView) convertView
					.findViewById(R.id.bitter_download_item_size);
			PaomadengTextView time = (PaomadengTextView) convertView
					.findViewById(R.id.bitter_download_item_time);
			final Button btn = (Button) convertView
					.findViewById(R.id.bitter_download_item_btn);

			// The URL tag lets MyReceiver find this row with findViewWithTag and write progress
			// into its button.
			convertView.setTag(info.getUrl());
			name.setText(info.getChineseName());
			// With no total size known, shows the item's own size text in MB, or "0MB" when that
			// is null; otherwise formats the byte count.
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
			// Status 0 shows download, 1 shows the pause icon and keeps whatever text is already
			// there (such as progress), 2 and 5 show play, and 3 shows resume. Other values change
			// nothing.
			switch (info.getStatus()) {
			case 0:
				btn.setCompoundDrawables(null, downloadImg, null, null);
				btn.setText("下载");
				break;
			case 1:
				btn.setCompoundDrawables(null, pauseImg, null, null);
				break;
			case 2:
				btn.setCompoundDrawables(null, installImg, null, null);
				btn.setText("播放");
				break;
			case 3:
				btn.setCompoundDrawables(null, resumeImg, null, null);
				btn.setText("继续");
				break;
			case 5:
				btn.setCompoundDrawables(null, installImg, null, null);
				btn.setText("播放");
				break;
			default:
				break;
			}
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Status is read when the click happens. 2 opens the file at save path plus
					// name. 1 pauses the task and moves to 3. 3 re-adds the task and moves to 1. 0
					// adds the task and disables the button until a waiting broadcast (type 5)
					// makes it clickable again.
					if (info.getStatus() == 5) {

					} else if (info.getStatus() == 2) {
						// Both players are stopped before the file is handed to
						// CallOtherOpeanFile.
						PlayManager.getInstance(BitterDownPauseActivity.this).stop();
						PlayerManager.getInstance(BitterDownPauseActivity.this).release();
						File file = new File(info.getSavePath()
								+ info.getChineseName());
						CallOtherOpeanFile callOtherOpeanFile = new CallOtherOpeanFile();
						callOtherOpeanFile.openFile(getApplicationContext(),
								file);
					} else if (info.getStatus() == 1) {
						mServiceManager
								.pauseTask(info.getUrl(), info.getChineseName());
						info.setStatus(3);
						adapter.notifyDataSetChanged();

					} else if (info.getStatus() == 3) {
						mServiceManager
								.addTask(info.getUrl(), info.getChineseName());
						info.setStatus(1);
						adapter.notifyDataSetChanged();

					} else if (info.getStatus() == 0) {
						mServiceManager
								.addTask(info.getUrl(), info.getChineseName());
						btn.setClickable(false);
					}
				}
			});

			return convertView;
		}
	}

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& intent.getAction().equals("cn.cri.easyfm.DOWNLOAD_ACTION")) {
				// Types handled: 0 progress, 1 finished, 6 error, 5 waiting; any other value is
				// ignored.
				int type = intent.getIntExtra("type", -1);
				switch (type) {
				case 0:
					String url = intent.getStringExtra("url");
					// Progress is written only to the button of an on-screen row and is never
					// stored in list, so it lasts until the row is next bound.
					View item = listView.findViewWithTag(url);
					if (item != null) {
						String progressStr = intent
								.getStringExtra("process_progress");
						Button btn = (Button) item.findViewById(R.id.bitter_download_item_btn);
						btn.setText(progressStr + "%");
					}
					break;
				case 1:
					String url1 = intent.getStringExtra("url");
					for (BitterDownInfo info : list) {
						if (info.getUrl().equals(url1)) {
							info.setStatus(2);
							adapter.notifyDataSetChanged();

							// 自定义的广播 更新数据
							Intent intent1 = new Intent("cn.cri.easyfm.UPDATE_SUCCESS_DATA");
							// Tells other screens that the set of completed downloads has changed.
							intent1.putExtra("cn.cri.easyfm.UPDATE_SUCCESS_DATA", "需要更新数据");
							sendBroadcast(intent1);
							break;
						}
					}

					break;
				case 6:

					String url2 = intent.getStringExtra("url");
					String error = intent.getStringExtra("error_info");
					// The error "已经下载过了" (already downloaded) marks the item as 2 and sends the
					// update broadcast. Any other error marks it 3, so the item can be resumed.
					// Only the first entry with a matching URL is changed.
					if (error != null) {

						if (!TextUtils.isEmpty(error)) {

							
							System.out.println(error);
							CommonUtils.toast_Activity(getApplicationContext(), error);
							if (error.equals("已经下载过了")) {

								Intent intent2 = new Intent(
										"cn.cri.easyfm.UPDATE_SUCCESS_DATA");
								intent2.putExtra(
										"cn.cri.easyfm.UPDATE_SUCCESS_DATA",
										"需要更新数据");
								sendBroadcast(intent2);

							}

						}

						for (BitterDownInfo info : list) {

							if (info.getUrl().equals(url2)
									&& error.equals("已经下载过了")) {
								info.setStatus(2);

								adapter.notifyDataSetChanged();
								break;

							} else if (info.getUrl().equals(url2)) {
								info.setStatus(3);

								adapter.notifyDataSetChanged();
								break;
							}
						}

					}
					break;

				case 5:

					String urlWaiting = intent.getStringExtra("url");
					View item1 = listView.findViewWithTag(urlWaiting);
					// The list entry moves to status 1 only when its row is currently on screen.
					if (item1 != null) {
						Button btn = (Button) item1
								.findViewById(R.id.bitter_download_item_btn);
						btn.setText("等待");
						btn.setClickable(true);
						for (BitterDownInfo info : list) {
							if (info.getUrl().equals(urlWaiting)) {
								info.setStatus(1);
								adapter.notifyDataSetChanged();
								break;
							}

						}
					}

					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Created in onCreate and unregistered in onDestroy.
	 */
	private MyReceiver mReceiver;

}

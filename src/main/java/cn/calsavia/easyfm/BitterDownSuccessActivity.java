/*
 * Lists finished downloads and lets the user delete one with a long press. initData loads the
 * finished entries from BitterDownloadDao, measures each file's playing time with one reused
 * MediaPlayer, and fills the list that BitterDownSuccessAdapter shows. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, reloads the list when another screen sends
 * the update action with the expected extra value.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.calsavia.easyfm.adapter.BitterDownSuccessAdapter;
import cn.calsavia.easyfm.db.BitterDownloadDao;
import cn.calsavia.easyfm.utils.BitterDwonStorageUtils;
import cn.calsavia.easyfm.view.AlertDialog;
import cn.calsavia.easyfm.vo.BitterDownInfo;

import com.pelvolio.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 说明：下载完成
 */
public class BitterDownSuccessActivity extends Activity {

	private ListView listView = null;
	private BitterDownSuccessAdapter adapter;
	/**
	 * Shared with the adapter, so every change must be made in place and followed by
	 * notifyDataSetChanged rather than replacing the list.
	 */
	private List<BitterDownInfo> list = new ArrayList<BitterDownInfo>();
	private BitterDownloadDao mDao;
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra key is the same string as the action; BitterDownTableActivity sends it
			// after clearing all finished downloads, and any other value is ignored.
			String str = intent.getStringExtra("cn.cri.easyfm.UPDATE_SUCCESS_DATA");
			if(str!=null && str.equals("需要更新数据")){
				initData();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		// The DAO must exist before initData runs, since initData reads from it straight away.
		mDao=new BitterDownloadDao(this);
		initView();
		initData();
		
		IntentFilter counterActionFilter = new IntentFilter("cn.cri.easyfm.UPDATE_SUCCESS_DATA");
		registerReceiver(mReceiver, counterActionFilter);
	}

	private void initView() {
		listView=(ListView) findViewById(R.id.listview);
		adapter=new BitterDownSuccessAdapter(getApplicationContext(), list);
		listView.setAdapter(adapter);
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				final AlertDialog dialog= new AlertDialog(BitterDownSuccessActivity.this).builder();
				dialog.setTitle("删除下载").setMsg("您确定要删除该条下载的全内容吗？").setNegativeButton("取消", new View.OnClickListener() {
					public void onClick(View v) {							
					}
				});
				dialog.setPositiveButton("确认删除", new View.OnClickListener() {
					public void onClick(View v) {
						delete(position);
						dialog.dismis();
					}
				});
				dialog.show();
				// Returning false leaves the long press unconsumed, so a normal item click may
				// still follow.
				return false;
			}
		});
	}
	
	/**
	 * Removes the database row by URL and the file under FILE_ROOT by display name before removing
	 * the entry, since both lookups read the item at this position.
	 */
	private void delete(int position){
		mDao.deleteByUrl(list.get(position).getUrl());
		File file=new File(BitterDwonStorageUtils.FILE_ROOT+list.get(position).getChineseName());
		if(file.exists()){
			file.delete();
		}
		list.remove(position);
		adapter.notifyDataSetChanged();
	} 

	/**
	 * @方法描述：获取下载成功的音频信息并查询时间并显示
	 */
	private void initData() {
		// Cleared first so a reload from the broadcast replaces the entries instead of appending
		// duplicates.
		list.clear();
		List<BitterDownInfo> newList=mDao.getSuccessCursor();
		//获取下载文件的播放时间
		MediaPlayer mediaPlayer=new MediaPlayer();
		for(BitterDownInfo m:newList){
			// Stays 0 if the file cannot be opened or prepared, so an unreadable file is shown as
			// 0分0秒.
			int time=0;
			try {
				// reset returns the shared player to its idle state so a new data source can be
				// set for each file.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(m.getSavePath()+m.getChineseName());
				mediaPlayer.prepare();
				time= mediaPlayer.getDuration();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Date date =new Date(time);
			// Takes the minute and second fields of a Date built from the milliseconds, in local
			// time; for example 125000 ms gives "2分5秒".
			m.setTime(date.getMinutes()+"分"+date.getSeconds()+"秒");
			list.add(m);
		}
		mediaPlayer.release();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}

/*
 * Hosts the "我的下载" screen as two tabs: BitterDownPauseActivity for downloads in progress and
 * BitterDownSuccessActivity for finished ones. onCreate reads an optional serializable list into
 * the static myList, then builds the header and the tabs. The header's clear-all button is hidden
 * at first and is shown only while the finished tab is selected. Confirming the clear deletes the
 * finished rows and files, then broadcasts the update action so the finished tab reloads itself.
 */
package cn.calsavia.easyfm;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.calsavia.easyfm.db.BitterDownloadDao;
import cn.calsavia.easyfm.utils.BitterDwonStorageUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.AlertDialog;
import cn.calsavia.easyfm.vo.ShitingDetailInfo;

import com.pelvolio.R;

import java.io.File;
import java.util.List;

/**
 * 说明：我的下载列表Activity
 */
public class BitterDownTableActivity extends TabActivity {

	private ImageView Header_Layout_Back;
	private TextView Header_Layout_More;
	private TextView Header_Layout_Title;
	/**
	 * Static so the tab activities can read it; it is set only when the "extra" flag is true and
	 * is nulled in onDestroy.
	 */
	public static List<ShitingDetailInfo> myList;
	private BitterDownloadDao mDao;
	public static boolean extra=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.table);
			extra=getIntent().getBooleanExtra("extra", false);
			if(extra){
				myList=(List<ShitingDetailInfo>) getIntent().getSerializableExtra("value");
			}
			// initView must run before createFrame, because the tab listener changes the header
			// button that initView looks up.
			initView();
			createFrame();
	}
	private void initView() {
		// 初始化控件 
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		// 初始化文字
		Header_Layout_Title.setText("我的下载");
		Header_Layout_More.setText("一键清空");
		// Hidden at start because tab 0, the in-progress tab, is selected first.
		Header_Layout_More.setVisibility(View.GONE);
		// 添加监听器
		Header_Layout_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BitterDownTableActivity.this.finish();
			}
		});
		Header_Layout_More.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String msgString = "您确定要删除全部<下载完成>的内容吗？";
				final AlertDialog dialog= new AlertDialog(BitterDownTableActivity.this).builder();
				dialog.setTitle("全部删除").setMsg(msgString).setNegativeButton("取消", new View.OnClickListener() {
					public void onClick(View v) {							
					}
				});
				dialog.setPositiveButton("确认删除", new View.OnClickListener() {
					public void onClick(View v) {
						deleteAllSeccess();
						dialog.dismis();
					}
				});
				dialog.show();
			}
		});
		// Created here so it is ready before any clear-all confirmation can call deleteAllSeccess.
		mDao=new BitterDownloadDao(this);
	}
	
	/**
	 * Deletes the finished rows first, then every plain file in FILE_ROOT except names ending in
	 * "load", and last notifies the finished tab.
	 */
	private void deleteAllSeccess(){
		//将数据库中数据删除
		mDao.deleteSuccess();
		//将下载完成文件从本地删除
		File file=new File(BitterDwonStorageUtils.FILE_ROOT);
		if(file.exists()){
			File[] files= file.listFiles();
			for(int i=0;i<files.length;i++){
				File myFile=files[i];
				if(myFile.isFile()){
					String fileName=myFile.getName();
					// Names shorter than four characters are compared whole, so substring never
					// gets a negative start; for example "a.mp3" yields ".mp3" and is deleted,
					// while "song.load" yields "load" and is kept.
					String end=fileName.length()<4?fileName:fileName.substring(fileName.length()-4, fileName.length());
					if(!end.equals("load")){
						myFile.delete();
					}
				}
			}
		}
		//给BitterDownSuccessActivity发送通知进行ui更新
		Intent intent=new Intent("cn.cri.easyfm.UPDATE_SUCCESS_DATA");
		intent.putExtra("cn.cri.easyfm.UPDATE_SUCCESS_DATA", "需要更新数据");
		sendBroadcast(intent);
	}

	private void createFrame() {
		TabHost tabHost = getTabHost();
		// 在线
		Intent networkIntent = new Intent();
		networkIntent.setClass(this, BitterDownPauseActivity.class);
		TabHost.TabSpec networkSpec = tabHost.newTabSpec("network");
		networkSpec.setIndicator("正在下载");
		networkSpec.setContent(networkIntent);
		tabHost.addTab(networkSpec);
		// 本地
		Intent localIntent = new Intent();
		localIntent.setClass(this, BitterDownSuccessActivity.class);
		TabHost.TabSpec localSpec = tabHost.newTabSpec("local");
		localSpec.setIndicator("下载完成");
		localSpec.setContent(localIntent);
		tabHost.addTab(localSpec);
		// Set default tab
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Tab ids must match the ids given to newTabSpec above; any other id only shows an
				// error toast.
				if (tabId.equals("local")) {
					Header_Layout_More.setVisibility(View.VISIBLE);
				} else if (tabId.equals("network")) {
					Header_Layout_More.setVisibility(View.GONE);
				} else {
					CommonUtils.toast_Activity(getApplicationContext(),"出错了小主，通过返回告诉我们吧~");
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		myList=null;
		super.onDestroy();
	}
}

/*
 * Shows the station list: onCreate starts a background thread that fetches the entries with
 * MyServerRequest.MMSRequest, and the thread posts the list to handler. Handler builds an
 * MmsAdapter on the main thread and attaches it to the ListView, and onDestroy releases that
 * adapter.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calsavia.easyfm.adapter.MmsAdapter;
import cn.calsavia.easyfm.network.MyServerRequest;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.vo.MmsUrlInfo;

import com.pelvolio.R;

import java.util.List;

public class MMSActivity extends Activity {

	private ListView listView;
	// 返回
	private ImageView Header_Layout_Back;
	// 标题
	private TextView Header_Layout_Title;
	// 右上角按钮（隐藏）
	private TextView Header_Layout_More;
	private List<MmsUrlInfo> mmsInfos;
	/**
	 * Stays null until a non-empty list arrives; onDestroy releases it only when set.
	 */
	public MmsAdapter mmsAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_mms_paly_view);
		listView = (ListView) findViewById(R.id.show_mms_play_view);
		// Started before the header views are looked up; the result is applied later on the main
		// thread through handler, after onCreate has returned.
		openThread();

		// 顶部控件
		// 隐藏右上角按钮
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		Header_Layout_More.setVisibility(View.GONE);
		// 添加标题
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_Title.setText("电台列表");
		// 添加返回按钮
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/*
	 * 启动新线程获取电台列表
	 */
	private void openThread() {
		// 线程启动，获得电台列表
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取MMS信息
				mmsInfos = MyServerRequest.MMSRequest();
				// 回调
				Message message = new Message();
				// Only obj is set; handler ignores what, so every message is treated as the list
				// result.
				message.obj = mmsInfos;
				handler.sendMessage(message);
			}
		});
		// 启动线程
		thread.start();
	}

	/*
	 * 线程获取完毕后的回调
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null list makes size() throw, which is caught and treated as no network, so a
			// toast is shown and the screen closes. An empty list leaves the ListView without an
			// adapter.
			mmsInfos = (List<MmsUrlInfo>) msg.obj;
			try {
				if(mmsInfos.size()!=0){
				mmsAdapter = new MmsAdapter(mmsInfos, MMSActivity.this);
				listView.setAdapter(mmsAdapter);}
			} catch (Exception e) {
				CommonUtils.toast(
						MMSActivity.this, "小主，断网了哦，快去连接网络吧");
				finish();
			}
		}

	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the adapter only if a non-empty list ever arrived.
		if (mmsAdapter != null) {
			mmsAdapter.release();
		}
		super.onDestroy();
	}

	// 实体键监听
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows a pull-to-refresh list of PlayInfo items fetched from the server. A load starts either
 * when a connectivity broadcast reports the network as connected or on pull-to-refresh; onCreate
 * itself never starts one. Each load runs MyServerRequest.LeWanRequest on a new thread and hands
 * the list to the main-thread handler, which rebuilds the adapter. Results coming back from a
 * detail screen replace one item in place.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.calsavia.easyfm.adapter.LewanClassAdapter;
import cn.calsavia.easyfm.network.MyServerRequest;
import cn.calsavia.easyfm.network.NetUtils;
import cn.calsavia.easyfm.view.XListView;
import cn.calsavia.easyfm.vo.PlayInfo;

import com.pelvolio.R;

import java.util.List;

/**
 * 显示乐玩活动的类
 */
public class LewanActivity extends Activity implements XListView.IXListViewListener {

	private List<PlayInfo> list;

	/**
	 * Static, so the list last shown can be reached from outside this instance; onActivityResult
	 * edits it in place.
	 */
	public static List<PlayInfo> playInfos;

	LewanActivity Lewan;

	private XListView mListView;

	private LewanClassAdapter adapter;

	NetReceiver mReceiver = new NetReceiver();

	IntentFilter mFilter = new IntentFilter();

	/**
	 * Created on the main thread, so handleMessage runs there and may touch the list view; a null
	 * result leaves the current list and adapter unchanged.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (null != msg.obj) {
				playInfos = (List<PlayInfo>) msg.obj;
				adapter = new LewanClassAdapter(playInfos,LewanActivity.this, Lewan);
				mListView.setAdapter(adapter);
			}
		}
	};

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			list = MyServerRequest.LeWanRequest();
			Message message = new Message();
			message.obj = list;
			handler.sendMessage(message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lewan);
		Lewan = this;
		mListView = (XListView) findViewById(R.id.show_play_info_listview);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Registered here and unregistered in onDestroy, so the receiver is active only while this
		// screen exists.
		registerReceiver(mReceiver, mFilter);
	}

	/**
	 * 当网络连接上时执行这个方法
	 */
	private void isConnected() {
		openThread();
	}

	public void openThread() {
		Thread thread = new Thread(runnable);
		thread.start();
	}

	// 停止刷新和加载并更新刷新时间
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	// 下拉刷新调用的方法
	@Override
	public void onRefresh() {
		// Refresh always starts a new load and stops the indicator.
		openThread();
		onLoad();
	}

	// 上拉加载调用的方法
	@Override
	public void onLoadMore() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Expects a "bundle" extra holding a PlayInfo under "info", as LewanDetailActivity.finish
		// returns. requestCode serves as the index of the item to replace, and nothing changes if
		// the list has not loaded yet.
		if (null != data) {
			Bundle bundle = data.getBundleExtra("bundle");
			if (null != bundle) {
				PlayInfo resultPlayInfo = (PlayInfo) bundle.getSerializable("info");
				if (null != playInfos) {
					playInfos.set(requestCode, resultPlayInfo);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}


	// 网络状态广播接收器
	public class NetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
				boolean NetWor = NetUtils.isNetworkConnected(context);
				if (NetWor) {
					isConnected();
				}
			}
		}
	}
}

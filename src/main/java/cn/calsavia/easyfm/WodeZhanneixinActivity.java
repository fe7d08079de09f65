/*
 * Lists in-site messages. onCreate registers a broadcast receiver, starts a GET to the message
 * endpoint on a pool thread and shows a progress dialog. The handler hand closes the dialog and,
 * on success, refills list, which the adapter also shows, with the items parsed by ZhanNeiXinJson.
 * Tapping a row passes that ZhanNeiXin in a Bundle to WodeZhanneixinDetailActivity. The receiver
 * is registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calsavia.easyfm.adapter.ZhanNeiXinAdapter;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.jpush.ExampleUtil;
import cn.calsavia.easyfm.json.ZhanNeiXinJson;
import cn.calsavia.easyfm.network.HttpGetThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.vo.ZhanNeiXin;

import com.pelvolio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的站内信
 */
public class WodeZhanneixinActivity extends Activity implements OnClickListener, OnItemClickListener {
	private ImageView Header_Layout_Back;
	private TextView Header_Layout_Title;
	private TextView Header_Layout_More;
	private ListView zhanneixin_list;
	private ZhanNeiXinAdapter adapter;
	private ProgressDialog progressDialog;

	private List<ZhanNeiXin> list = new ArrayList<ZhanNeiXin>();
	private ZhanNeiXinJson myJson = new ZhanNeiXinJson();

	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public static boolean isForeground = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_zhanneixin);
		initView();
		registerMessageReceiver();
		ThreadPoolUtils.execute(new HttpGetThread(hand, URLModel.ZHANNEIXIN));
		// The reply is handled on the main thread only after onCreate returns, so progressDialog
		// is already set when handleMessage dismisses it.
		progressDialog = ProgressDialog.show(WodeZhanneixinActivity.this, "加载中", "小主请稍等，奴婢正在拼命加载中...", true);

	}

	private void initView() {
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		Header_Layout_Title.setText("站内信");
		Header_Layout_More.setText("编辑");
		Header_Layout_More.setVisibility(View.GONE);

		Header_Layout_More.setOnClickListener(this);
		Header_Layout_Back.setOnClickListener(this);

		zhanneixin_list = (ListView) findViewById(R.id.zhanneixin_list);
		adapter = new ZhanNeiXinAdapter(getApplicationContext(), list);
		zhanneixin_list.setAdapter(adapter);
		zhanneixin_list.setOnItemClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed before the code is checked, so every reply closes it, whether
			// it failed or not.
			progressDialog.dismiss();
			if (msg.what == 404) {
				CommonUtils.toast_Activity(getApplicationContext(), "请求失败，服务器故障");
			} else if (msg.what == 100) {
				CommonUtils.toast_Activity(getApplicationContext(), "服务器无响应");
			} else if (msg.what == 200 && msg.arg1 == 1) {
				String result = (String) msg.obj;
				List<ZhanNeiXin> newList = myJson.getLiebiaoList(result);
				// removeAll(list) empties the list in place, so the adapter keeps the same
				// reference.
				list.removeAll(list);
				for (ZhanNeiXin info : newList) {
					list.add(info);
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getApplicationContext(), WodeZhanneixinDetailActivity.class);
		Bundle bund = new Bundle();
		// The detail screen reads the message back from the Bundle under "bund" and the key
		// "info", so these keys must match there.
		bund.putSerializable("info", list.get(position));
		intent.putExtra("bund", bund);
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		int mID = v.getId();
		switch (mID) {
		case R.id.Header_Layout_Back:
			finish();
			break;
		case R.id.Header_Layout_More:
			CommonUtils.toast_Activity(getApplicationContext(), "编辑被点击");
			break;
		}
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is handled. Extras are added as a second line only when
			// ExampleUtil.isEmpty says they are not empty.
			if ("cn.cri.easyfm.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				setCostomMsg(showMsg.toString());
			}
		}
	}

	// 此法的调用是在onreceive 接收函数中,然后发访问界面
	private void setCostomMsg(String msg) {
	}

	@Override
	protected void onDestroy() {
		// This pairs with registerMessageReceiver in onCreate; without it the receiver would stay
		// registered after the activity is destroyed.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	// 这是一个监听jpush 接收消息的触发函数
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority 1000 ranks this receiver ahead of lower-priority receivers for ordered
		// broadcasts of the action.
		filter.setPriority(1000);
		filter.addAction("cn.cri.easyfm.MESSAGE_RECEIVED_ACTION");
		registerReceiver(mMessageReceiver, filter);
	}
}

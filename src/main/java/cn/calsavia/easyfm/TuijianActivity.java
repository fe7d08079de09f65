/*
 * Shows a recommendation feed: a banner of ads above a list of mixed items, all parsed from one
 * URL's response. At startup the Handler hand gets a code-200 message with arg1 2, so the last
 * cached response is parsed first. Connectivity broadcasts and pull-to-refresh then start
 * HttpGetThread requests, and their replies arrive at the same handler. A parsed result replaces
 * objectList and AdInfoList, rebuilds the banner and pushes the items into the adapter through
 * doIsConnected. Tapping an item opens a detail screen with the item's list index as request code,
 * and onActivityResult writes the returned item back at that index.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.calsavia.easyfm.adapter.TuijianAdapter;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.json.TuijianJson;
import cn.calsavia.easyfm.network.HttpGetThread;
import cn.calsavia.easyfm.network.NetUtils;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CachePreferencesUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.MyPagerGalleryView;
import cn.calsavia.easyfm.view.PullToRefreshLayout;
import cn.calsavia.easyfm.view.XListView;
import cn.calsavia.easyfm.vo.AdInfo;
import cn.calsavia.easyfm.vo.PlayInfo;
import cn.calsavia.easyfm.vo.ShitingChildInfo;
import cn.calsavia.easyfm.vo.Shop;

import com.pelvolio.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 推荐
 * 
 */
public class TuijianActivity extends Activity implements PullToRefreshLayout.OnRefreshListener {

	private ProgressDialog progressDialog = null;// 进度条对话框

	private MyPagerGalleryView mMyPagerGalleryViewery;
	private LinearLayout mMyPagerGalleryVieweryFlag;
	/**
	 * Tells doIsConnected how to merge parsed items: 1 prepends them and 2 appends them; every
	 * assignment in this class sets 1.
	 */
	private int loadOrRefresh = 1;
	/**
	 * Gates refreshes so only one request runs at a time. It is cleared when a request starts and
	 * set again after a result is parsed or a request fails.
	 */
	private boolean toLoadData = false;
	/**
	 * Default banner images and captions passed to the gallery together with AdInfoList; both
	 * arrays hold two entries.
	 */
	private int[] imageId = { R.drawable.main_banner_img, R.drawable.main_banner_img };
	private String[] txtViewpager = { "怀旧频道", "潮流频道" };

	/**
	 * Banner ads from the last parsed result; null until the first parse, and the banner click
	 * handler ignores taps while it is null or empty.
	 */
	private ArrayList<AdInfo> AdInfoList = null;

	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();

	TuijianJson myJson = new TuijianJson();
	private XListView mAdapterView = null;
	private TuijianAdapter mAdapter = null;

	private String url = URLModel.MAINURL;
	/**
	 * Feed items in list order; openActivit recognises ShitingChildInfo, PlayInfo and Shop, and
	 * each parse replaces the whole list.
	 */
	private ArrayList<Object> objectList = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuijian);
		initView();
		
		// arg1 2 makes the handler read the cached response instead of msg.obj, so the list can
		// show the last known data before any request finishes.
		Message msg = new Message();
		msg.arg1 = 2;
		msg.what = 200;
		hand.sendMessage(msg);
	}

	private void initView() {
		FinalBitmap.create(this);
		View bannerHeader = View.inflate(getApplicationContext(), R.layout.tuijian_banner_headerview, null);

		mMyPagerGalleryViewery = (MyPagerGalleryView) bannerHeader.findViewById(R.id.mMyPagerGalleryViewery);
		mMyPagerGalleryVieweryFlag = (LinearLayout) bannerHeader.findViewById(R.id.mMyPagerGalleryVieweryFlag);

		initBannerView();

		// 网络监听，连接改变时接收这个广播
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Unregistered in onDestroy; a connectivity broadcast with a live network starts a fresh
		// request through isConnected.
		registerReceiver(mReceiver, mFilter);

		mAdapterView = (XListView) findViewById(R.id.Main_waterpulllist);
		mAdapter = new TuijianAdapter(getApplicationContext());

		// The banner is a list header, so list positions are offset from objectList indexes.
		mAdapterView.addHeaderView(bannerHeader);
		mAdapterView.setAdapter(mAdapter);
		mAdapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Subtracts 2 to turn a list position into an objectList index, so tapping
				// position 2 opens objectList.get(0); the two rows before it are not items.
				openActivit(arg2 - 2);
			}
		});

		mAdapterView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				Log.e("onRefreshTag::", String.valueOf(toLoadData));
				// Starts a request only when the previous one has finished, and clears the flag so
				// repeated pulls do nothing until doIsConnected sets it again.
				if (toLoadData) {
					loadOrRefresh = 1;
					ThreadPoolUtils.execute(new HttpGetThread(hand, url));
					toLoadData = false;
				}
			}

			@Override
			public void onLoadMore() {
			}
		});

		
		// 不显示底部
		mAdapterView.FooterView(false);
	}

	public void openActivit(int position) {
		Intent intent = new Intent();
		// The index also serves as the request code, so onActivityResult knows which objectList
		// slot to overwrite.
		Object object = objectList.get(position);

		if (object instanceof ShitingChildInfo) {
			// Only open statuses 1 and 3 pick a target screen: 1 the detail screen, 3 the video
			// screen.
			if (((ShitingChildInfo) object).getOpen_status() == 1) {
				intent.setClass(getApplicationContext(), ShitingXiangqingActivity.class).addFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK);
			} else if (((ShitingChildInfo) object).getOpen_status() == 3) {
				intent.setClass(getApplicationContext(), ShitingShipinActivity.class).addFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			ShitingChildInfo newInfo = (ShitingChildInfo) object;
			Bundle bund = new Bundle();
			bund.putSerializable("ShitingDetail", newInfo);
			intent.putExtra("Value", bund);
			startActivityForResult(intent, position);

		} else if (object instanceof PlayInfo) {
			intent.setClass(getApplicationContext(), LewanDetailActivity.class);
			PlayInfo playInfo = (PlayInfo) object;
			intent.putExtra("list", playInfo);
			intent.putExtra("list_image_user", ((PlayInfo) object).getAct_lpic());
			intent.putExtra("list_image_ulpic", ((PlayInfo) object).getLpic());
			startActivityForResult(intent, position);

		} else if (object instanceof Shop) {
			intent.setClass(getApplicationContext(), ShopInfoActivity.class);
			Shop shop = (Shop) object;
			intent.putExtra("shop_info", shop);
			startActivityForResult(intent, position);
		}
	}

	// 广播接收器、网络监听类
	public class NetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				// Only a connected network triggers a reload; a disconnect just shows a toast.
				boolean success = NetUtils.isNetworkConnected(context);

				Log.e("网络状态：", success + "");
				Log.e("wifi状态：", NetUtils.isWifiConnected(context) + "");
				Log.e("移动网络状态：", NetUtils.isMobileConnected(context) + "");

				if (success) {
					isConnected();
				} else {
					CommonUtils.toast_Activity(context, "主人,断网了哦~");
				}
			}
		}

	}

	/**
	 * Unlike the refresh listeners, this does not check toLoadData; it clears the flag so pulls
	 * wait for this reply, and sets loadOrRefresh to 1 so the reply is prepended.
	 */
	private void isConnected() {
		ThreadPoolUtils.execute(new HttpGetThread(hand, url));
		toLoadData = false;
		loadOrRefresh = 1;
	}

	// http Get请求 获得返回处理器
	@SuppressLint("HandlerLeak")
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Code 200 carries a response, or with arg1 2 or 0 only asks for the cache; codes 404
			// and 100 both end in the error branch of doIsConnected.
			if (msg.what == 200) {
				String result = "";
				// arg1 为 2 或 0 时读取缓存，为 1 时使用返回数据并写入缓存
				if (msg.arg1 == 2 || msg.arg1 == 0) {
					// The cache key is the request URL; with nothing stored, the default "" is
					// what gets parsed.
					result = (String) CachePreferencesUtils.getParam(getApplicationContext(), url, "");
				} else if (msg.arg1 == 1) {
					result = (String) msg.obj;

					// Empty replies are not cached, so an earlier good response stays available
					// for the next startup.
					if (!result.equals("")) {
						CachePreferencesUtils.setParam(getApplicationContext(), url, result);
					}
				}

				if (result != null) {
					Log.e("Tuijian返回数据：", result);
					myJson.getMainResult(result, new TuijianJson.MainCallBack() {
						@Override
						public void getList(ArrayList<AdInfo> AdInfoList, ArrayList<Object> marrayList) {
							// The parsed list replaces objectList rather than being merged;
							// merging into the shown list happens in the adapter through
							// doIsConnected.
							objectList = marrayList;
							TuijianActivity.this.AdInfoList = AdInfoList;
							doIsConnected(loadOrRefresh);
							mAdapterView.stopRefresh();
						}
					});
				}
			} else if (msg.what == 404) {
				doIsConnected(404);
			} else if (msg.what == 100) {
				doIsConnected(msg.what);
			}
		}
	};

	/**
	 * mType is either loadOrRefresh (1 or 2) after a successful parse or an error code (404 or
	 * 100) from the handler.
	 */
	private void doIsConnected(int mType) {
		// These error results end the refresh and set toLoadData back to true before returning.
		if (mType == 404 || mType == 100) {// 数据出错的结果。
			CommonUtils.toast_Activity(getApplicationContext(), "网络好像是出错了~");
			mAdapterView.stopRefresh();
			toLoadData = true;
			return;
		} else {

			// Rebuilt on every success so the banner picks up the newly parsed AdInfoList.
			initBannerView();
			if (mType == 1) {// 刷新时执行
				mAdapter.addItemTop(objectList);
				mAdapter.notifyDataSetChanged();
			} else if (mType == 2) {// 加载更多时执行
				mAdapterView.stopLoadMore();
				mAdapter.addItemLast(objectList);
				mAdapter.notifyDataSetChanged();
			}

			if (mAdapterView != null && objectList != null) {
				objectList.size();
			}
			toLoadData = true;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Same gate as the XListView refresh; when a request is already running, the layout's
		// refresh state is ended at once with 0.
		if (toLoadData) {
			loadOrRefresh = 1;
			ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			toLoadData = false;
		} else {
			pullToRefreshLayout.refreshFinish(0);
		}

	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(0);
			}

		};
		// 这里模拟，延迟1000毫秒，用来完成正在加载的框
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	// 上报广告点击
	public void OnChick(String id) {

		// The reply goes to handonchick, which ignores it, so the click is only reported to the
		// server.
		ThreadPoolUtils.execute(new HttpGetThread(handonchick, URLModel.OnChick + id));

	}

	Handler handonchick = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in initView.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == 4) {
			progressDialog.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		// The banner timer is stopped while the screen is hidden; onRestart runs only after
		// onStop, so the stop and start calls stay paired.
		mMyPagerGalleryViewery.stopTimer();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		mMyPagerGalleryViewery.startTimer();
		super.onRestart();
	}

	public void initBannerView() {

		// Passes the current AdInfoList, which is null before the first parse, along with the
		// default images and captions.
		mMyPagerGalleryViewery.start(this, AdInfoList, imageId, 2000, mMyPagerGalleryVieweryFlag,
				R.drawable.dot_focused, R.drawable.dot_normal, txtViewpager);

		mMyPagerGalleryViewery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
				// Taps are ignored until ads have been parsed; curIndex indexes AdInfoList
				// directly.
				if (AdInfoList != null && AdInfoList.size() > 0) {

					int chickid = AdInfoList.get(curIndex).getId();
					OnChick(String.valueOf(chickid));

					String url = AdInfoList.get(curIndex).getUrl();
					if (!url.equals("") && url.startsWith("http://")) {
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				}
			}
		});
	}

	// 窗口销毁后接受返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("tuijianactivity", "onActivityResult");
		// Only result code 1 with a "bundle" extra updates the list; status "lewan" expects a
		// PlayInfo under "info" and "shop" expects a Shop.
		if (resultCode == 1) {
			if (data != null) {
				Bundle bundle = data.getBundleExtra("bundle");
				String status = data.getStringExtra("status");

				Log.e("tuijianactivity", "bundle == null ? " + (bundle == null));

				if (bundle != null) {
					Log.e("tuijianactivity", "status = " + status);

					if ("lewan".equals(status)) {
						Log.e("tuijianactivity", "ok");
						PlayInfo resultInfo = (PlayInfo) bundle.getSerializable("info");
						if (objectList != null) {
							// requestCode was set to the tapped item's index in openActivit, so
							// this replaces that same item in objectList.
							objectList.set(requestCode, resultInfo);
						}
					} else if ("shop".equals(status)) {
						Shop resultInfo = (Shop) bundle.getSerializable("info");
						if (objectList != null) {
							objectList.set(requestCode, resultInfo);
						}
					} else if ("shiting".equals(status)) {

					}
				}
			}
		}
	}

}

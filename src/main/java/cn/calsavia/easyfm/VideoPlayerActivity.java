/*
 * Plays one program's video through the inherited bitter* playback methods and shows its like,
 * comment, share and download counters along with a paged comment list. onCreate reads a
 * ShitingDetailInfo from the intent's "value" bundle and binds the views. It then queues a message
 * that replays cached comments and starts a network fetch, and both results reach the handler
 * `hand`. That handler parses the JSON, either replaces or appends to `list`, and calls
 * doIsConnected to redraw and close the pull indicators. The flags toRefreshData and toLoadData
 * let one refresh or load-more request run at a time. The full-screen button and the back key
 * switch between a portrait layout with comments and a landscape full-screen layout, and finish
 * hands the updated info back to the caller.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.anyradio.manager.PlayManager;
import cn.calsavia.easyfm.adapter.BofangPinglunAdapter;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.json.BofangPinglunJson;
import cn.calsavia.easyfm.network.HttpGetThread;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.service.PlayerManager;
import cn.calsavia.easyfm.utils.CachePreferencesUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.utils.NotifitationUtils;
import cn.calsavia.easyfm.view.AlertDialog;
import cn.calsavia.easyfm.view.OnMeasureListView;
import cn.calsavia.easyfm.view.PullToRefreshLayout;
import cn.calsavia.easyfm.view.PullToRefreshLayout.OnRefreshListener;
import cn.calsavia.easyfm.view.PullableScrollView;
import cn.calsavia.easyfm.vo.BofangPinglunInfo;
import cn.calsavia.easyfm.vo.Music;
import cn.calsavia.easyfm.vo.PostInfo;
import cn.calsavia.easyfm.vo.ShitingDetailInfo;
import cn.sharesdk.onekeyshare.ShareSDKFenxiang;
import cn.sharesdk.onekeyshare.ShareSDKFenxiang.ShareCallback;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen is both the play button's click listener and the pull-to-refresh listener, so every
 * click and pull on this screen ends up in onClick, onRefresh or onLoadMore.
 */
@SuppressLint("DefaultLocale")
public class VideoPlayerActivity extends BitterVideoActivity implements OnClickListener,
		OnRefreshListener {
	private RelativeLayout Player_RelativeLayout, show_video_title;
	private ImageView Shipin_Bofang_ToFullScreen;// 视频播放全屏按钮
	private ImageView shipinbofang_button;
	private LinearLayout Bottom_Progress_View, Bottom_Bofang_View;

	private Intent intent_url;
	private String intent_url_down;

	private int open = 0;
	private ShitingDetailInfo info = null;
	ImageLoader loader = ImageLoader.getInstance();

	private MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	private ImageView Yinyue_zanimg, Yinyue_pingimg, Yinyue_zhuanimg,
			Yinyue_xiaimg;
	private TextView Yinyue_zantxt, Yinyue_pingtxt, Yinyue_zhuantxt,
			Yinyue_xiatxt, show_player_news_view;

	private ProgressDialog progressDialog;

	private String path;
	private String playPath;

	private PlayManager pm;
	NotifitationUtils notificationUtils;
	private GestureDetector mGestureDetector;

	private LinearLayout loading_data_pro;
	private ProgressBar loading_data_pro_p;
	private TextView loading_data_pro_t;

	private ImageView Header_Layout_Back;
	private TextView Header_Layout_Title, Header_Layout_More;

	private PullableScrollView Bofang_PullableScrollView;
	private PullToRefreshLayout pullToRefreshLayout;

	/**
	 * Decides what the next comment response does: 1 replaces the list and refreshes the comment
	 * total, 2 appends a further page.
	 */
	private int loadOrRefresh = 1;

	/**
	 * Set only when the last parsed page held at least two comments, and cleared by onLoadMore
	 * while its request runs.
	 */
	private boolean toLoadData = false;
	/**
	 * Starts false, so a pull made before the first response is handled only closes the indicator;
	 * doIsConnected sets it again after every response.
	 */
	private boolean toRefreshData = false;
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;

	private BofangPinglunAdapter adapter;
	/**
	 * Backing data of the comment adapter. It is changed only on the main thread, by the handler
	 * and by delete.
	 */
	private List<BofangPinglunInfo> list = new ArrayList<BofangPinglunInfo>();

	private OnMeasureListView Bofang_pinglun_list;

	/**
	 * Serves both as the request URL and as the CachePreferencesUtils key, so each page URL has
	 * its own cache entry.
	 */
	private String url = "";

	public Music music;

	ShareSDKFenxiang share = new ShareSDKFenxiang();

	/**
	 * True while a video is playing. toPlayVideo and bitterCompletion flip it, and the single-tap
	 * handler only toggles the controls when it is true.
	 */
	private boolean playVideoFlag = false;

	/**
	 * what 200 carries comment JSON, while 404 and 100 are error codes passed straight to
	 * doIsConnected.
	 */
	@SuppressLint("HandlerLeak")
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = "";
				// arg1 2 reads the cached JSON for the current url, and arg1 1 takes msg.obj as
				// fresh JSON and stores it under that url. Any other arg1 leaves result as an
				// empty string.
				if (msg.arg1 == 2) {
					result = (String) CachePreferencesUtils.getParam(
							VideoPlayerActivity.this.getApplicationContext(),
							url, "");
				} else if (msg.arg1 == 1) {
					result = (String) msg.obj;
					CachePreferencesUtils.setParam(
							VideoPlayerActivity.this.getApplicationContext(),
							url, result);
				}

				if (result != null) {
					List<BofangPinglunInfo> newList = BofangPinglunJson
							.getList(result);
					// A page with fewer than two items ends paging; for example a page of 1
					// comment sets toLoadData false, so the next load-more pull just closes.
					if (newList.size() < 2) {
						toLoadData = false;
					} else {
						toLoadData = true;
					}
					if (newList.size() != 0) {
						// On refresh the old items are dropped and the total is read from the
						// response's "sumcount" field; if that field is missing, the exception is
						// only printed.
						if (loadOrRefresh == 1) {
							list.removeAll(list);
							try {
								JSONObject obj = new JSONObject(result);
								String str = obj.getString("sumcount");
								Yinyue_pingtxt.setText(str);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						for (BofangPinglunInfo detailInfo : newList) {
							list.add(detailInfo);
						}
						loading_data_pro.setVisibility(View.GONE);
					} else {
						// An empty page first shows the no-comments text; both paths then call
						// doIsConnected with loadOrRefresh, which redraws the list and closes the
						// indicators.
						doIsConnected(0);
					}
					doIsConnected(loadOrRefresh);
				} else {
					doIsConnected(0);
				}
			} else if (msg.what == 404) {
				doIsConnected(404);
			} else if (msg.what == 100) {
				doIsConnected(100);
			}
		};
	};

	/**
	 * Receives what 1000 from the share callback, then shows the share count already raised on
	 * info and a success toast.
	 */
	Handler handShare = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1000) {
				Yinyue_zhuantxt.setText(info.getM_share() + "");
				if (msg.what == 1000) {
					CommonUtils.toast_Activity(
							VideoPlayerActivity.this.getApplicationContext(),
							"分享成功了小主~");
				}
			}
		};
	};

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_bofang);
		notificationUtils = new NotifitationUtils();
		createSuper();
		initControlView();
		pm = PlayManager.getInstance(this);

		// Writes the system-wide accelerometer-rotation setting as 1; the value read back is
		// discarded.
		Settings.System.putInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 1);
		Settings.System.getInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);
		Toast.makeText(getApplicationContext(), "建议在WIFI环境下收看视频", Toast.LENGTH_LONG)
				.show();

		// The caller must supply a "value" bundle holding "ShitingDetail"; without it the next
		// lines throw a NullPointerException. info has to be set before initView, which reads its
		// title.
		Bundle bund = getIntent().getBundleExtra("value");
		open = bund.getInt("open");
		info = (ShitingDetailInfo) bund.getSerializable("ShitingDetail");

		path = info.getUrl();
		playPath = path;
		initView();
		intent_url = this.getIntent();// 获得Activity上一级传入的数据
		intent_url_down = intent_url.getStringExtra("intent_url");
		// Without an "intent_url" extra the counters are shown as given. With it, init_intent_view
		// first adds the shares recorded in this process.
		if (intent_url_down == null) {
			initMainView();
		} else {
			init_intent_view();
		}
		// A null StaticModel.po clears mus_status. A po that differs from this video's path sets
		// both status flags, and a matching po clears both.
		if (StaticModel.po == null) {
			StaticModel.mus_status = false;
		} else if (!(StaticModel.po.equals(path))) {
			StaticModel.mus_status = true;
			StaticModel.musi_status = true;
		} else if (StaticModel.po.equals(path)) {
			StaticModel.mus_status = false;
			StaticModel.musi_status = false;
		}

		adapter = new BofangPinglunAdapter(getApplicationContext(), list);
		Bofang_pinglun_list.setAdapter(adapter);
		Bofang_pinglun_list.setOnItemLongClickListener(new ListLongClick());
		if (info != null) {
			url = URLModel.BOFANGPINGLUN + info.getId();
		}

		// This queued cached replay lets saved comments appear before the network fetch started
		// just below returns.
		Message msg = new Message();
		msg.arg1 = 2;
		msg.what = 200;
		hand.sendMessage(msg);

		ThreadPoolUtils.execute(new HttpGetThread(hand, url));

		share.setCallback(new ShareCallback() {

			@Override
			public void onListener(int status) {
				// Status 2 counts as a successful share. The share is reported to the server,
				// counted locally and recorded in StaticModel.shareList so later screens can
				// re-add it, and message 1000 then refreshes the counter.
				if (status == 2) {
					ThreadPoolUtils.execute(new HttpGetThread(handShare,
							URLModel.shareShiting
									+ "&id=" + info.getId()));
					info.setM_share(info.getM_share() + 1);
					StaticModel.shareList.add(info.getId());
					Message msgMessage = handShare.obtainMessage();
					msgMessage.what = 1000;
					handShare.sendMessage(msgMessage);
				}
			}
		});
		// Every touch on the video view is consumed and forwarded to mGestureDetector, which is
		// assigned just below, before any touch can arrive.
		vv.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return true;
			}
		});
		mGestureDetector = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// A single tap toggles the play button and full-screen icon while a video
						// plays; the bottom bar is only shown again in portrait.
						if (playVideoFlag) {
							if (shipinbofang_button.getVisibility() == View.GONE) {
								shipinbofang_button.setVisibility(View.VISIBLE);
								if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
									Bottom_Bofang_View
											.setVisibility(View.VISIBLE);
								}
								Shipin_Bofang_ToFullScreen
										.setVisibility(View.VISIBLE);
							} else {
								shipinbofang_button.setVisibility(View.GONE);
								Bottom_Bofang_View.setVisibility(View.GONE);
								Shipin_Bofang_ToFullScreen
										.setVisibility(View.GONE);
							}
						}
						return true;
					}

					@Override
					public void onLongPress(MotionEvent e) {
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {

						return true;
					}
				});
	}

	/**
	 * Error types 404 and 100 show the error text, set toRefreshData and close both pull
	 * indicators. Every other type sets toRefreshData so a
	 * new pull can start, redraws the list and closes both pull indicators. Type 0 also shows the
	 * "no comments" text.
	 */
	private void doIsConnected(int mType) {

		if (mType == 404 || mType == 100) {
			loading_data_pro_p.setVisibility(View.GONE);
			loading_data_pro_t.setText("访问出错了小主~");
			CommonUtils.toast_Activity(
					VideoPlayerActivity.this.getApplicationContext(),
					"网络好像是出错了~");
			toRefreshData = true;
			pullToRefreshLayout.refreshFinish(0);
			pullToRefreshLayout.loadmoreFinish(0);
		} else {
			if (mType == 0) {
				loading_data_pro_p.setVisibility(View.GONE);
				loading_data_pro_t.setText("还没有评论呢小主~");
			}
			toRefreshData = true;
			adapter.notifyDataSetChanged();
			pullToRefreshLayout.refreshFinish(0);
			pullToRefreshLayout.loadmoreFinish(0);
		}
	}

	/*
	 * 初始化界面View
	 */
	private void initView() {

		// FULL_WAKE_LOCK keeps the screen on during playback; onResume acquires it and onPause
		// releases it.
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);

		show_video_title = (RelativeLayout) findViewById(R.id.show_video_title);

		Header_Layout_Title.setText(info.getTitle());
		Header_Layout_More.setVisibility(View.GONE);
		Header_Layout_Back.setOnClickListener(this);

		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.allview_refresh_view);
		Bofang_PullableScrollView = (PullableScrollView) findViewById(R.id.Bofang_PullableScrollView);
		pullToRefreshLayout.setOnRefreshListener(this);

		loading_data_pro = (LinearLayout) findViewById(R.id.loading_data_pro);
		loading_data_pro_p = (ProgressBar) findViewById(R.id.loading_data_pro_p);
		loading_data_pro_t = (TextView) findViewById(R.id.loading_data_pro_t);

		Player_RelativeLayout = (RelativeLayout) findViewById(R.id.Player_RelativeLayout);

		show_player_news_view = (TextView) findViewById(R.id.show_player_news_view);
		shipinbofang_button = (ImageView) findViewById(R.id.shipinbofang_button);// 播放暂停按钮

		mediaPlayer = new MediaPlayer();

		Shipin_Bofang_ToFullScreen = (ImageView) findViewById(R.id.Shipin_Bofang_ToFullScreen);
		Bottom_Bofang_View = (LinearLayout) findViewById(R.id.Bottom_Bofang_View);
		Yinyue_zanimg = (ImageView) findViewById(R.id.Yinyue_zanimg);
		Yinyue_pingimg = (ImageView) findViewById(R.id.Yinyue_pingimg);
		Yinyue_zhuanimg = (ImageView) findViewById(R.id.Yinyue_zhuanimg);
		Yinyue_xiaimg = (ImageView) findViewById(R.id.Yinyue_xiaimg);

		Yinyue_zantxt = (TextView) findViewById(R.id.Yinyue_zantxt);
		Yinyue_pingtxt = (TextView) findViewById(R.id.Yinyue_pingtxt);
		Yinyue_zhuantxt = (TextView) findViewById(R.id.Yinyue_zhuantxt);
		Yinyue_xiatxt = (TextView) findViewById(R.id.Yinyue_xiatxt);

		Bottom_Progress_View = (LinearLayout) findViewById(R.id.Bottom_Progress_View);
		Bofang_pinglun_list = (OnMeasureListView) findViewById(R.id.Bofang_pinglun_list);// 评论listview
		/* 事件监听 */

		shipinbofang_sur.setOnClickListener(this);
		shipinbofang_button.setOnClickListener(this);
		Yinyue_zanimg.setOnClickListener(this);
		Yinyue_pingimg.setOnClickListener(this);
		Yinyue_zhuanimg.setOnClickListener(this);
		Yinyue_xiaimg.setOnClickListener(this);
		Shipin_Bofang_ToFullScreen.setOnClickListener(this);
	}

	/**
	 * Returns the possibly updated info, with its counters, to the caller under the "bundle" extra
	 * and result code 1; the header back button goes through here too.
	 */
	@Override
	public void finish() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		Intent intent = getIntent();
		intent.putExtra("bundle", bundle);
		setResult(1, intent);
		super.finish();
	}

	/**
	 * Restores portrait and stops the inherited video playback before the activity is torn down.
	 */
	@Override
	public void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		bitterStop();
		super.onDestroy();
	}

	/**
	 * In landscape, Back leaves full screen instead of closing the activity, repeating
	 * toFullscreen's portrait branch, and the key is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Bofang_PullableScrollView.canPull = true;
			show_video_title.setVisibility(View.VISIBLE);
			show_player_news_view.setVisibility(View.VISIBLE);
			Bofang_pinglun_list.setVisibility(View.VISIBLE);
			vv.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			if (shipinbofang_button.getVisibility() == View.VISIBLE) {
				Bottom_Bofang_View.setVisibility(View.VISIBLE);
			}
			Bottom_Progress_View.setVisibility(View.GONE);
			SCREEN_DEFAULTTwo = 1;
			shipinbofang_sur.setBackgroundResource(R.drawable.shiting_title_bg);
			Shipin_Bofang_ToFullScreen
					.setImageResource(R.drawable.ppq_qyplayer_fullscreen);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onPause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Release only when held, because releasing a reference-counted wake lock that is not held
		// throws a RuntimeException.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onPause();
	}

	/**
	 * The wake lock is acquired on every resume to pair with the release in onPause. If the
	 * activity resumes in landscape, the full-screen layout is applied again, including stretching
	 * Player_RelativeLayout.
	 */
	@SuppressLint("Wakelock")
	@Override
	public void onResume() {

		if (mediaPlayer != null) {
			mediaPlayer.pause();
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (playVideoFlag) {
			shipinbofang_button.setVisibility(View.GONE);
			Bottom_Bofang_View.setVisibility(View.GONE);
		}
		wakeLock.acquire();
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			Bofang_PullableScrollView.canPull = false;
			Player_RelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			show_video_title.setVisibility(View.GONE);
			show_player_news_view.setVisibility(View.GONE);
			loading_data_pro.setVisibility(View.GONE);
			Bofang_pinglun_list.setVisibility(View.GONE);
			Bottom_Bofang_View.setVisibility(View.GONE);
			Bottom_Progress_View.setVisibility(View.VISIBLE);
			vv.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			SCREEN_DEFAULTTwo = 0;
			shipinbofang_sur.setBackgroundColor(Color.BLACK);
			Shipin_Bofang_ToFullScreen
					.setImageResource(R.drawable.ppq_qyplayer_cancel_fullscreen);
			getScreenSize();
		}

		super.onResume();
	}

	/**
	 * Converts milliseconds to mm:ss, and minutes wrap at 60 so hours are dropped; for example
	 * 3,725,000 ms gives 3725 s, which is 62 min 5 s and is shown as "02:05".
	 */
	public String ShowTime(int time) {
		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

	@Override
	public void onClick(View v) {

		int mID = v.getId();
		switch (mID) {

		case R.id.Shipin_Bofang_ToFullScreen:// 横屏模式
			toFullscreen();
			break;

		case R.id.Header_Layout_Back:// 返回
			finish();
			break;
		case R.id.shipinbofang_button:// 播放暂停
			StaticModel.detailInfo = info;
			// Stops the audio PlayManager unless it reports both stopped and paused. It then
			// clears the notification and releases PlayerManager so that audio does not play over
			// the video.
			if (!pm.isStop() || !pm.isPause()) {
				pm.stop();
			}
			notificationUtils.clearNotification(getApplicationContext());
			PlayerManager.getInstance(VideoPlayerActivity.this).release();
			toPlayVideo();
			break;
		case R.id.Yinyue_zanimg:
			boolean shuocangFlag = false;
			// A like counts once per item id per process. zanList is checked first, and the count
			// is raised locally before the server call, whose reply is not handled.
			for (int a : StaticModel.zanList) {
				if (a == info.getId()) {
					shuocangFlag = true;
					break;
				}
			}

			if (shuocangFlag == false) {
				Yinyue_zantxt.setText((info.getHits() + 1) + "");
				info.setHits(info.getHits() + 1);
				Handler mHand = new Handler();
				ThreadPoolUtils.execute(new HttpGetThread(mHand,
						URLModel.dianzan + "&id="
								+ info.getId()));
				StaticModel.zanList.add(info.getId());
			}
			break;
		case R.id.Yinyue_pingimg:
			Intent intenta = new Intent(this.getApplicationContext(),
					YinyuePinglunActivity.class);
			intenta.putExtra("cont_id", info.getId());
			startActivityForResult(intenta, 0);
			break;
		case R.id.Yinyue_zhuanimg:
			String shareText = info.getTitle() + "\n" + "主持人 "
					+ info.getBrief() + "," + "\n" + info.getPub_share();
			String shareImageURL = info.getLpic();
			String shareUrl = URLModel.Main
					+ "/index.php?m=index&a=viewshare&id="
					+ info.getId();

			// ShareSDKFenxiang holds its share data in static fields, so they are reset and
			// refilled for this video before showShare reads them.
			ShareSDKFenxiang.WechatMomentsmusicUrl = null;
			ShareSDKFenxiang.WechatMomentsvidoeUrl = null;
			ShareSDKFenxiang.Title = null;
			ShareSDKFenxiang.Etxet = null;

			ShareSDKFenxiang.Title = info.getTitle();
			ShareSDKFenxiang.Etxet = "主持人 " + info.getBrief() + ",\n"
					+ info.getPub_share();
			ShareSDKFenxiang.WechatMomentsvidoeUrl = info.getUrl();

			share.showShare(getApplicationContext(), false, null, false,
					shareText, shareImageURL, shareUrl);
			break;
		case R.id.Yinyue_xiaimg:
			// Opens the download screen with a one-item list and reports the download to the
			// server. The shown count goes up at once, whatever the outcome.
			Intent intent = new Intent(this, BitterDownMainActivity.class);
			List<ShitingDetailInfo> myList = new ArrayList<ShitingDetailInfo>();
			myList.add(info);
			intent.putExtra("value", (Serializable) myList);
			startActivity(intent);

			Handler handd = new Handler();
			ThreadPoolUtils.execute(new HttpGetThread(handd,
					URLModel.shitingxiazai
							+ info.getId()));

			// 下载之后，下载数自动+1
			info.setD_hits(info.getD_hits() + 1);
			Yinyue_xiatxt.setText(info.getD_hits() + "");
			break;

		default:
			break;
		}
	}

	/**
	 * 全屏模式
	 */
	public void toFullscreen() {
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Bofang_PullableScrollView.canPull = true;
			show_video_title.setVisibility(View.VISIBLE);
			show_player_news_view.setVisibility(View.VISIBLE);
			Bofang_pinglun_list.setVisibility(View.VISIBLE);
			vv.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			if (shipinbofang_button.getVisibility() == View.VISIBLE) {
				Bottom_Bofang_View.setVisibility(View.VISIBLE);
			}
			Bottom_Progress_View.setVisibility(View.GONE);
			SCREEN_DEFAULTTwo = 1;
			shipinbofang_sur.setBackgroundResource(R.drawable.shiting_title_bg);
			Shipin_Bofang_ToFullScreen
					.setImageResource(R.drawable.ppq_qyplayer_fullscreen);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			Bofang_PullableScrollView.canPull = false;
			show_video_title.setVisibility(View.GONE);
			show_player_news_view.setVisibility(View.GONE);
			loading_data_pro.setVisibility(View.GONE);
			Bofang_pinglun_list.setVisibility(View.GONE);
			Bottom_Bofang_View.setVisibility(View.GONE);
			Bottom_Progress_View.setVisibility(View.VISIBLE);
			vv.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			SCREEN_DEFAULTTwo = 0;
			shipinbofang_sur.setBackgroundColor(Color.BLACK);
			Shipin_Bofang_ToFullScreen
					.setImageResource(R.drawable.ppq_qyplayer_cancel_fullscreen);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The screen size is recomputed on every rotation, because the activity handles
		// configuration changes itself in this method.
		getScreenSize();
		super.onConfigurationChanged(newConfig);
	}

	// 监听什么时候播放完毕
	@Override
	public void bitterCompletion() {
		// When playback ends, the play icon and controls return, with the bottom bar only in
		// portrait, and playVideoFlag is flipped.
		Shipin_Bofang_ToFullScreen.setVisibility(View.VISIBLE);
		shipinbofang_button
				.setImageResource(R.drawable.yinyuebofang_play);
		shipinbofang_button.setVisibility(View.VISIBLE);
		if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			Bottom_Bofang_View.setVisibility(View.VISIBLE);
		}
		playVideoFlag = playVideoFlag ? false : true;
	}
	
	/**
	 * bitterPlay is called on every press. The flag's value before it is flipped picks the UI:
	 * false hides the controls and sets the pause icon, and true shows them with the play icon.
	 */
	public void toPlayVideo() {
		bitterPlay(playPath);
		if (!playVideoFlag) {
			Shipin_Bofang_ToFullScreen.setVisibility(View.GONE);
			Bottom_Bofang_View.setVisibility(View.GONE);
			shipinbofang_button.setVisibility(View.GONE);
			shipinbofang_button
					.setImageResource(R.drawable.yinyuebofang_pause);
		} else {
			Shipin_Bofang_ToFullScreen.setVisibility(View.VISIBLE);
			if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				Bottom_Bofang_View.setVisibility(View.VISIBLE);
			}
			shipinbofang_button
					.setImageResource(R.drawable.yinyuebofang_play);
			shipinbofang_button.setVisibility(View.VISIBLE);
		}
		playVideoFlag = playVideoFlag ? false : true;
	}

	private void init_intent_view() {

		// Adds one share for each time this id appears in StaticModel.shareList; an id recorded
		// twice raises the count by 2.
		int size = StaticModel.shareList.size();
		for (int i = 0; i < size; i++) {
			if (StaticModel.shareList.get(i) == info.getId()) {
				info.setM_share(info.getM_share() + 1);
			}
		}
		Yinyue_zantxt.setText(info.getHits() + "");
		Yinyue_pingtxt.setText(info.getC_hits() + "");
		Yinyue_zhuantxt.setText(info.getM_share() + "");
		Yinyue_xiatxt.setText(info.getD_hits() + "");
	}

	private void initMainView() {

		Yinyue_zantxt.setText(info.getHits() + "");
		Yinyue_pingtxt.setText(info.getC_hits() + "");
		Yinyue_zhuantxt.setText(info.getM_share() + "");
		Yinyue_xiatxt.setText(info.getD_hits() + "");
	}

	/*
	 * 将“X分Y秒”格式的时长转换为 mm:ss
	 */
	public String showDuration(String time) {
		String rt;
		int fenIndex, miaoIndex;
		// For example "3分25秒" gives "03:25" and "45秒" gives "00:45". Input without 秒 throws
		// StringIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
		if (time.contains("分")) {
			fenIndex = time.indexOf('分');
			miaoIndex = time.indexOf('秒');
			System.out.println(time.substring(0, fenIndex));
			int fenR = Integer.parseInt(time.substring(0, fenIndex));
			String fen = String.format("%02d", fenR);
			int miaoR = Integer.parseInt(time.substring(fenIndex + 1, miaoIndex));
			String miao = String.format("%02d", miaoR);
			rt = fen + ":" + miao;

		} else {
			miaoIndex = time.indexOf('秒');
			int miaoR = Integer.parseInt(time.substring(0, miaoIndex));
			String miao = String.format("%02d", miaoR);
			rt = "00:" + miao;
		}
		return rt;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Only one refresh runs at a time: the flag is cleared here and set again by
		// doIsConnected, and a pull made while it is cleared just closes the indicator.
		if (toRefreshData) {
			loadOrRefresh = 1;
			if (info != null) {
				url = URLModel.BOFANGPINGLUN + info.getId();
			}
			ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			toRefreshData = false;
		} else {
			pullToRefreshLayout.refreshFinish(0);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (toLoadData) {
			loadOrRefresh = 2;
			if (info != null) {
				// Pages by cursor: the id of the last loaded comment is sent as start. With an
				// empty list the first page is requested, but its items are still appended because
				// loadOrRefresh is 2.
				if (list.size() > 0) {
					url = URLModel.BOFANGPINGLUN
							+ info.getId() + "&start="
							+ list.get(list.size() - 1).getId();
				} else {
					url = URLModel.BOFANGPINGLUN + info.getId();
				}
			}
			ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			toLoadData = false;
		} else {
			pullToRefreshLayout.loadmoreFinish(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the comment screen; when it returns result 1 with data, the comments are
		// reloaded from the first page and replace the list.
		if (requestCode == 0 && resultCode == 1) {
			if (data != null) {
				loadOrRefresh = 1;
				if (info != null) {
					url = URLModel.BOFANGPINGLUN + info.getId();
				}
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));

			}
		}
	}

	/**
	 * Only the comment's author, meaning a logged-in user whose id equals the item's uid, gets the
	 * delete dialog; the long press is consumed in every case.
	 */
	private class ListLongClick implements OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(final AdapterView<?> parent,
				View view, final int position, long id) {
			if (StaticModel.USERINFO != null) {
				if (StaticModel.USERINFO.getId() == list.get(position).getUid()) {
					Log.e("shopinfoactivity",
							"uid = " + list.get(position).getUid());
					final AlertDialog dialog = new AlertDialog(
							VideoPlayerActivity.this)
							.builder()
							.setTitle("删除评论")
							.setMsg("您确定要删除该条评论吗？")
							.setNegativeButton("取消",
									new OnClickListener() {

										@Override
										public void onClick(View v) {

										}
									});
					// Confirming deletes the comment at the captured position and then dismisses
					// the dialog; Cancel does nothing in its own listener.
					dialog.setPositiveButton("确认删除", new OnClickListener() {

						@Override
						public void onClick(View v) {
							delete(position);
							dialog.dismis();
						}
					});
					dialog.show();
				}
			}
			return true;
		}
	}

	protected void delete(final int position) {
		List<PostInfo> postlist = new ArrayList<PostInfo>();
		PostInfo info = new PostInfo();
		info.setKey("act");
		info.setValue("seecomment");
		postlist.add(info);
		PostInfo info1 = new PostInfo();
		info1.setKey("id");
		// The comment id must be read before list.remove below, which shifts the items after
		// position.
		info1.setValue(list.get(position).getId() + "");
		postlist.add(info1);
		// The item is removed locally and the list redrawn before the POST is sent; handdelete
		// does not act on the server's reply.
		list.remove(position);
		adapter.notifyDataSetChanged();
		ThreadPoolUtils.execute(new HttpPostThread(handdelete,
				URLModel.pinglunshanchuURL, postlist));
		// Lowers the shown total by parsing the TextView, so its text must be an integer; for
		// example "12" becomes "11".
		Yinyue_pingtxt.setText((Integer.parseInt(Yinyue_pingtxt.getText()
				.toString().trim()) - 1)
				+ "");
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Expects msg.obj to be an Integer progress value, and any other type throws
			// ClassCastException.
			int DUCO = (Integer) msg.obj;
			skbProgress.setProgress(DUCO);
		}
	};

	/**
	 * Receives the delete POST's reply and only passes it to the default handling.
	 */
	Handler handdelete = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

}

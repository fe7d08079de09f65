/*
 * Shows one audio or video item passed in through the launching intent, plays its audio through a
 * Player shared via PlayerManager, and keeps a paged list of BofangPinglunInfo entries fetched
 * from URLModel.BOFANGPINGLUN. onCreate reads info and open, builds the views, sets StaticModel
 * playback flags by comparing StaticModel.po with the item URL, then fills the list from cache and
 * starts a network fetch. Both results reach the hand Handler, which merges them into list and
 * calls doIsConnected to settle the pull-to-refresh state. Play and initplay move the shared
 * Player between numeric statuses. MusicReceiver, registered from onStart to onStop, repaints the
 * button and time labels from broadcasts.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.anyradio.manager.PlayManager;
import cn.calsavia.easyfm.adapter.BofangPinglunAdapter;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.json.BofangPinglunJson;
import cn.calsavia.easyfm.network.HttpGetThread;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.player.Player;
import cn.calsavia.easyfm.service.PlayerManager;
import cn.calsavia.easyfm.utils.CachePreferencesUtils;
import cn.calsavia.easyfm.utils.Calculation;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.AlertDialog;
import cn.calsavia.easyfm.view.OnMeasureListView;
import cn.calsavia.easyfm.view.PullToRefreshLayout;
import cn.calsavia.easyfm.view.PullToRefreshLayout.OnRefreshListener;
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

public class YinyueBofangActivity extends Activity implements OnClickListener, OnRefreshListener {

	private ImageView				Header_Layout_Back;
	private TextView				Header_Layout_Title, Text_huatijianjie;
	private TextView				Header_Layout_More;
	private MediaPlayer				mediaPlayer;
	// 新加控件
	private RelativeLayout			Yinyue_Bofang_View;
	private ImageView				yinyuebofangview_img;
	/**
	 * Static so the static showCurrentTime can reach it without an instance. onDestroy clears it
	 * only while it still refers to this activity's own view.
	 */
	public static TextView			yinyuebofangview_starttime;
	private static TextView			yinyuebofangview_endtime;
	private ImageView				yinyuebofangview_start;
	private SeekBar					musicProgress;
	private ImageView				Yinyue_zanimg, Yinyue_pingimg, Yinyue_zhuanimg, Yinyue_xiaimg;
	private TextView				Yinyue_zantxt, Yinyue_pingtxt, Yinyue_zhuantxt, Yinyue_xiatxt;

	private RelativeLayout			Shipin_Bofang_View;
	/**
	 * Read from the launching bundle: 0 shows the audio panel and 1 the video panel.
	 */
	private int						open		= 0;
	private ShitingDetailInfo		info		= null;
	ImageLoader						loader		= ImageLoader.getInstance();

	public Music					music;
	private Player					player;
	private PlayManager				pm;
	private PlayerManager			plm;

	/**
	 * 1 when the pending request replaces the list (first load, pull-down or return from the entry
	 * screen), 2 when it appends a page. hand and doIsConnected branch on it.
	 */
	private int						loadOrRefresh	= 1;

	private PullToRefreshLayout		pullToRefreshLayout;
	/**
	 * toLoadData gates onLoadMore and is true only after a page of two or more entries, or after a
	 * failed page request. toRefreshData gates onRefresh and is set again whenever doIsConnected
	 * runs, so one refresh request is outstanding at a time.
	 */
	private boolean					toLoadData		= false;
	private boolean					toRefreshData	= false;

	private BofangPinglunAdapter	adapter;
	private OnMeasureListView		Bofang_pinglun_list;
	private LinearLayout			loading_data_pro;
	private ProgressBar				loading_data_pro_p;
	private TextView				loading_data_pro_t;
	/**
	 * intent_url_down is non-null when the launching intent carries an intent_url extra. onCreate
	 * then uses init_intent_view instead of initMainView.
	 */
	private Intent					intent_url;
	private String					intent_url_down;
	private static final int		Frist		= 11;
	private static final int		Play		= 12;
	private static final int		Stop		= 13;
	private static int				Tag			= 10;
	/**
	 * Media URL of the item, taken from info at creation. It is used for audio playback and for
	 * the external video intent.
	 */
	private String					path;
	/**
	 * 锁屏变量
	 */
	PowerManager					powerManager	= null;
	/**
	 * Acquired in onResume and released in onPause, so the screen is held on only while the
	 * activity is in front.
	 */
	WakeLock						wakeLock		= null;

	private MusicReceiver			musicReceiver;

	/**
	 * The same list object the adapter holds. hand replaces or extends it, delete removes from it,
	 * and onLoadMore reads the id of its last entry.
	 */
	private List<BofangPinglunInfo>	list			= new ArrayList<BofangPinglunInfo>();
	/**
	 * URL of the current list request, and also the key under which hand caches and reads
	 * responses. It must be set before the message reaches hand.
	 */
	private String url="";
	private LinearLayout			jianjie;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yinyue_bofang);
		pm = PlayManager.getInstance(this);
		// Writes the device-wide auto-rotate setting to on. The next line reads it back and
		// discards the result.
		Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		// bund and the ShitingDetail entry are dereferenced without checks, so the launching
		// intent must carry both.
		Bundle bund = getIntent().getBundleExtra("value");
		open = bund.getInt("open");
		info = (ShitingDetailInfo) bund.getSerializable("ShitingDetail");
		
		Log.e("yinyuebofang_info:", String.valueOf(info));
		System.out.println(info);
		path = info.getUrl();
		// initView must run first, because initMainView and init_intent_view write to the views it
		// looks up and it reads the title from info.
		initView();
		intent_url = getIntent();
		intent_url_down = intent_url.getStringExtra("intent_url");
		if (intent_url_down == null) {

			initMainView();
		} else {

			init_intent_view();// 下载之后跳转页面在listView加载filedetail的内容
		}

		//如果media为空，证明还没有播放过音乐，设置音乐状态为不播放
		if (StaticModel.po==null) {
			// With no stored URL, only mus_status is cleared. A StaticModel.po that differs from
			// path sets all three flags. An equal one clears mus_status and musi_status but leaves
			// is_first_play as it was.
			StaticModel.mus_status=false;
		}else {
			//进入之后如果StaticModel的url不等于点击listview的url，证明要播放新的音乐，那么设置音乐状态为正在播放
		if (!StaticModel.po.equals(path)) {
			StaticModel.mus_status=true;
			StaticModel.musi_status=true;
			StaticModel.is_first_play=true;
		}else if (StaticModel.po.equals(path)) {
			//进入之后如果StaticModel的url等于点击listview的url，证明不要播放新的音乐，设置音乐状态为不播放
			StaticModel.mus_status=false;
			StaticModel.musi_status=false;
		}
		}
		// 评论列表
		adapter = new BofangPinglunAdapter(getApplicationContext(), list);
		Bofang_pinglun_list.setAdapter(adapter);

		Bofang_pinglun_list.setOnItemLongClickListener(new ListLongClick());

		//评论加载
		if (info!=null) {
			url=URLModel.BOFANGPINGLUN+info.getId();
		}
		// arg1 2 makes hand read the cached text stored under url, so earlier results show before
		// the network reply. hand reads network text from msg.obj when arg1 is 1.
		Message msg=new Message();
		msg.arg1=2;
		msg.what=200;
		hand.sendMessage(msg);
		ThreadPoolUtils.execute(new HttpGetThread(hand, url));

		 // On callback type 2, the server is notified, the share count is raised locally and the
		 // id is added to StaticModel.shareList. Message 1000 then makes handShare refresh the
		 // label on the UI thread.
		 share.setCallback(new ShareCallback() {
		 @Override
		 public void onListener(int type) {
		 // 分享成功
		 if (type==2) {
		 ThreadPoolUtils.execute(new HttpGetThread(
		 handShare,
		 URLModel.shareShiting + "&id="
		 + info.getId()));
		 info.setM_share(info.getM_share() + 1);
		 StaticModel.shareList.add(info.getId());
		 Message msg = handShare.obtainMessage();
		 msg.what = 1000;
		 handShare.sendMessage(msg);
		 }
		
		 }
		 });

		 Log.e("info.getIntro():",info.getIntro().toString());
		 System.out.println("209" + info.getIntro().toString());
		 Log.v("info.getIntro():",String.valueOf(info.getIntro().toString()));
		 // initView hides the introduction panel. It becomes visible here only when the intro text
		 // is non-empty.
		 if (info.getIntro().toString()==null||info.getIntro().toString().equals("")) {
			 jianjie.setVisibility(View.GONE);
		 }else {
			 Text_huatijianjie.setText(info.getIntro().toString());
			 jianjie.setVisibility(View.VISIBLE);
		 }
	}

	/**
	 * Settles the list after a response. For 404 or 100 it shows an error text and toast and
	 * re-enables refresh; it also re-enables loading more when the failed request was a page load
	 * (loadOrRefresh 2). Any other value re-enables refresh and redraws the adapter, and 0 also
	 * shows the empty-list text. Both paths close both pull-to-refresh animations.
	 */
	private void doIsConnected(int mType) {
		if (mType == 404 || mType == 100) {
			loading_data_pro_p.setVisibility(View.GONE);
			loading_data_pro_t.setText("访问出错了小主~");
			CommonUtils.toast_Activity(getApplicationContext(),"网络好像是出错了~");
			toRefreshData = true;
			if (loadOrRefresh == 2) {
				toLoadData = true;
			}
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

	/**
	 * Looks up every view, wires the click and seek listeners, creates the wake lock and fetches
	 * the PlayerManager instance. info must already be set because the header title is read from
	 * it.
	 */
	private void initView() {
		// 锁屏
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// A full wake lock keeps the screen on at full brightness while held.
		wakeLock = this.powerManager
				.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		jianjie = (LinearLayout) findViewById(R.id.jianjie);
		jianjie.setVisibility(View.GONE);
		Text_huatijianjie = (TextView) findViewById(R.id.Text_huatijianjie);
		Header_Layout_Title.setText(info.getTitle());
		Header_Layout_More.setVisibility(View.GONE);
		Header_Layout_Back.setOnClickListener(this);

		pullToRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.allview_refresh_view));
		pullToRefreshLayout.setOnRefreshListener(this);

		loading_data_pro = (LinearLayout) findViewById(R.id.loading_data_pro);
		loading_data_pro_p = (ProgressBar) findViewById(R.id.loading_data_pro_p);
		loading_data_pro_t = (TextView) findViewById(R.id.loading_data_pro_t);

		Shipin_Bofang_View = (RelativeLayout) findViewById(R.id.Shipin_Bofang_View);

		// 音频
		mediaPlayer = new MediaPlayer();

		Yinyue_Bofang_View = (RelativeLayout) findViewById(R.id.Yinyue_Bofang_View);
		yinyuebofangview_img = (ImageView) findViewById(R.id.yinyuebofangview_img);
		yinyuebofangview_start = (ImageView) findViewById(R.id.yinyuebofangview_start);
		yinyuebofangview_starttime = (TextView) findViewById(R.id.yinyuebofangview_starttime);
		yinyuebofangview_endtime = (TextView) findViewById(R.id.yinyuebofangview_endtime);
		musicProgress = (SeekBar) findViewById(R.id.music_progress);
		// Seeks go through SeekBarChangeEvent, which maps bar positions to milliseconds of the
		// shared player.
		musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		Yinyue_zanimg = (ImageView) findViewById(R.id.Yinyue_zanimg);
		Yinyue_pingimg = (ImageView) findViewById(R.id.Yinyue_pingimg);
		Yinyue_zhuanimg = (ImageView) findViewById(R.id.Yinyue_zhuanimg);
		Yinyue_xiaimg = (ImageView) findViewById(R.id.Yinyue_xiaimg);

		Yinyue_zantxt = (TextView) findViewById(R.id.Yinyue_zantxt);
		Yinyue_pingtxt = (TextView) findViewById(R.id.Yinyue_pingtxt);
		Yinyue_zhuantxt = (TextView) findViewById(R.id.Yinyue_zhuantxt);
		Yinyue_xiatxt = (TextView) findViewById(R.id.Yinyue_xiatxt);

		Bofang_pinglun_list = (OnMeasureListView) findViewById(R.id.Bofang_pinglun_list);

		yinyuebofangview_start.setOnClickListener(this);
		Yinyue_zanimg.setOnClickListener(this);
		Yinyue_pingimg.setOnClickListener(this);
		Yinyue_zhuanimg.setOnClickListener(this);
		Yinyue_xiaimg.setOnClickListener(this);
		plm = PlayerManager.getInstance(this);

	}

	/**
	 * Returns info to the caller under the onbundle extra with result code 1, including counts
	 * raised by taps on this screen.
	 */
	@Override
	public void finish() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		Intent intent = getIntent();
		intent.putExtra("onbundle", bundle);
		setResult(1, intent);
		super.finish();
	};

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// A reference comparison: the static labels are cleared only if they are still this
		// activity's views. A newer instance that already replaced them keeps its labels.
		if (yinyuebofangview_starttime == findViewById(R.id.yinyuebofangview_starttime)) {
			yinyuebofangview_starttime = null;
			yinyuebofangview_endtime = null;
		}
		super.onDestroy();
	};

	@Override
	protected void onPause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Releasing only a held lock avoids the exception a reference-counted WakeLock throws when
		// released more often than acquired.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onPause();
	}

	@SuppressLint("Wakelock")
	@Override
	protected void onResume() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// With no stored music, the button shows the play image and both time labels read 00:00.
		if (plm.getmMusic() == null) {
			yinyuebofangview_start.setImageResource(R.drawable.yinyuebofang_play);
			showCurrentTime(0);
			GetSongEndTime(0);
		}
		if (plm.getmyPlayer() == null) {
			showCurrentTime(0);
			GetSongEndTime(0);
		}
		// If the shared player holds another URL, its status becomes 0 and it is pointed at this
		// item, so the next Play reaches initplay. For the same URL the button follows the status:
		// 1 or 3 show pause, and 2 or 0 show play.
		if (this.plm.getmyPlayer() != null) {
			player = plm.getmyPlayer();
			if (!(player.getUrl().equals(info.getUrl()))) {
				player.setCurrentStatus(0);
				player.setUrl(info.getUrl());
				System.out.println("1111111111111111");
			} else {
				System.out.println("22222222222222222");
				player.restart();
				if (player.getCurrentStatus() == 1
						|| player.getCurrentStatus() == 3) {
					yinyuebofangview_start
							.setImageResource(R.drawable.yinyuebofang_pause);
				} else if (player.getCurrentStatus() == 2) {
					yinyuebofangview_start
							.setImageResource(R.drawable.yinyuebofang_play);
				} else if (player.getCurrentStatus() == 0) {
					showCurrentTime(0);
					yinyuebofangview_start
							.setImageResource(R.drawable.yinyuebofang_play);
				}
			}
		}
		// Paired with the release in onPause.
		wakeLock.acquire();
		super.onResume();
	}

	/**
	 * 把单位为毫秒的时间格式化为 分:秒
	 * 
	 * @param time 毫秒
	 */
	@SuppressLint("DefaultLocale")
	public String ShowTime(int time) {
		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

	@Override
	public void onClick(View view) {
		int mID = view.getId();
		switch (mID) {
			case R.id.Header_Layout_Back:
				finish();
				break;
			
			case R.id.shipinbofang_button: {
				StaticModel.detailInfo = info;
				pm.stop();
				plm.release();
				StaticModel.music_item = -1;
				Uri uri = Uri.parse(path);
				Intent intent_video = new Intent(
						Intent.ACTION_VIEW, uri);
				intent_video.setType("video/*");
				intent_video.setDataAndType(uri, "video/*");
				StaticModel.video_status = true;
				this.startActivity(intent_video);
			}
				break;
	
			// The id is looked up in StaticModel.zanList, so each item counts once while the
			// process lives. The first tap raises the shown and stored hits and sends the request;
			// its reply goes to a bare Handler.
			case R.id.Yinyue_zanimg:
				// 赞功能
				// 判断是否赞过了
				boolean shuocangFlag = false;
				for (Integer id : StaticModel.zanList) {
					if (id == info.getId()) {
						shuocangFlag = true;
						break;
					}
				}
				if (!shuocangFlag) {
					Yinyue_zantxt.setText(info.getHits() + 1 + "");
					info.setHits(info.getHits() + 1);
					ThreadPoolUtils.execute(new HttpGetThread(new Handler(),
							URLModel.dianzan + "&id=" + info.getId()));
					StaticModel.zanList.add(info.getId());
				}
				
				break;
	
			// Started with request code 0. onActivityResult reloads the first page when this
			// screen returns result code 1 with data.
			case R.id.Yinyue_pingimg:
				// 评论功能
				Intent intenta = new Intent(getApplicationContext(),
						YinyuePinglunActivity.class);
				intenta.putExtra("cont_id", info.getId());
				startActivityForResult(intenta, 0);
				break;
	
			case R.id.Yinyue_zhuanimg:
				// 转发功能
				String shareText = info.getTitle() + "\n主持人 "
						+ info.getBrief() + "," + "\n" + info.getPub_share();
				String shareImageURL = info.getLpic();
				String shareUrl = URLModel.Main
						+ "/index.php?m=index&a=viewshare&id=" + info.getId();

				// The static ShareSDKFenxiang fields are cleared and then refilled, so values from
				// an earlier share do not carry over into this one.
				ShareSDKFenxiang.WechatMomentsmusicUrl=null;
				ShareSDKFenxiang.WechatMomentsvidoeUrl = null;
				ShareSDKFenxiang.Title=null;
				ShareSDKFenxiang.Etxet=null;
				ShareSDKFenxiang.Title=info.getTitle();
				ShareSDKFenxiang.Etxet=("主持人 "+ info.getBrief() + ","+"\n"+info.getPub_share());
						ShareSDKFenxiang.WechatMomentsmusicUrl=info.getUrl();

				share.showShare(getApplicationContext(), false, null, false,
						shareText, shareImageURL, shareUrl);
				

				break;
	
			// Opens the download screen with a one-element list under value and notifies the
			// server. The local download count rises without waiting for the reply.
			case R.id.Yinyue_xiaimg:
				// 下载功能 跳转到下载界面
				Intent intent = new Intent(this,
						BitterDownMainActivity.class);
				List<ShitingDetailInfo> myList = new ArrayList<ShitingDetailInfo>();
				myList.add(info);
				intent.putExtra("value", (Serializable) myList);
				startActivity(intent);
				ThreadPoolUtils.execute(new HttpGetThread(new Handler(),
						URLModel.shitingxiazai + info.getId()));
				info.setD_hits(info.getD_hits() + 1);
				Yinyue_xiatxt.setText(info.getD_hits() + "");
				break;
	
			case R.id.yinyuebofangview_start:
				// 播放暂停
				Play();
				break;
	
			default:
				break;
		}
	}

	/**
	 * Stops PlayManager, then ignores taps that Calculation.isFastClick reports as too quick. The
	 * player, either shared or new on musicProgress, acts on its status: 2 becomes 3 and resumes;
	 * -21 or -22 become 1, stop and restart via initplay; 1 or 3 become 2 and pause; any other
	 * status starts via initplay. A player holding another URL is first forced to 0, so it starts
	 * this item.
	 */
	private void Play() {
		pm.stop();
		boolean   fastClick   =   Calculation.isFastClick(); 
		if(!fastClick){
		music = plm.getmMusic();
		if (music == null) {
			music = new Music();
		}
		player = plm.getmyPlayer();
		System.out.println("Music:" + String.valueOf(music == null));
		System.out.println("Player:" + String.valueOf(player == null));
		if (player == null) {
			player = new Player(musicProgress);
		} else if (!(player.getUrl().equals(info.getUrl()))) {
			player.setCurrentStatus(0);
		}
		Log.e("path:", path);
		if (player.getCurrentStatus() == 2) {
			player.setCurrentStatus(3);
			loader.displayImage(StaticModel.music_pause,
					yinyuebofangview_start, StaticModel.options);
			player.play();
		} else if (player.getCurrentStatus() == -21) {
			player.setCurrentStatus(1);
			player.stop();
			initplay();
			StaticModel.PlayerTag = false;
		} else if (!(player.getCurrentStatus() == 1 || player
				.getCurrentStatus() == 3)) {
			if (player.getCurrentStatus() == -22) {
				player.setCurrentStatus(1);
				player.stop();
				initplay();
				StaticModel.PlayerTag = false;
			} else {
				initplay();
			}
		} else {
			player.setCurrentStatus(2);
			loader.displayImage(StaticModel.music_play, yinyuebofangview_start,
					StaticModel.options);
			player.pause();
		}
		}
	}

	/**
	 * Sets status 1 and the pause image before loading. It stores the player and a matching Music
	 * in PlayerManager so onResume and MusicReceiver see the same state, then runs playUrl(path)
	 * on a new thread, off the UI thread.
	 */
	private void initplay() {
		player.setCurrentStatus(1);
		loader.displayImage(StaticModel.music_pause, yinyuebofangview_start,
				StaticModel.options);
		player.setUrl(info.getUrl());
		player.setTitle(info.getTitle());
		player.setGropId(-1);
		player.setCurrent_play(2);
		plm.setmPlayer(player);
		music.setUrl(info.getUrl());
		music.setTitle(info.getTitle());
		music.setGropId(-1);
		music.setCurrent_play(2);
		plm.setmMusic(music);

		new Thread(new Runnable() {
			@Override
			public void run() {
				player.playUrl(path);
			}
		}).start();
	}

	/**
	 * Cycles the Music status instead of the Player's. 2 goes to 3, 1 or 3 go to 2, and anything
	 * else goes to 1; a Music for another URL is reset to 0 first. It then describes this item and
	 * hands it to PlayerManager.play.
	 */
	private void Start() {

		music = plm.getmMusic();
		if (music == null) {
			music = new Music();
		} else if (!(music.getUrl().equals(info.getUrl()))) {
			music.setCurrentStatus(0);
		}
		if (music.getCurrentStatus() == 2) {
			music.setCurrentStatus(3);
			loader.displayImage(StaticModel.music_pause,
					yinyuebofangview_start, StaticModel.options);
		} else if ((music.getCurrentStatus() == 1 || music.getCurrentStatus() == 3)) {
			music.setCurrentStatus(2);
			loader.displayImage(StaticModel.music_play, yinyuebofangview_start,
					StaticModel.options);
		} else {
			music.setCurrentStatus(1);
			loader.displayImage(StaticModel.music_pause,
					yinyuebofangview_start, StaticModel.options);
		}

		Log.v("info.getUrl():", info.getUrl());
		music.setUrl(info.getUrl());
		music.setTitle(info.getTitle());
		music.setGropId(-1);
		music.setCurrent_play(2);
		plm.play(music);

	}

	/**
	 * Adds one to the share count for each occurrence of this id in StaticModel.shareList, so two
	 * matching entries add two.
	 */
	private void init_intent_view() {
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

		// The audio panel shows only when intent_url_down is empty or ends with a dot, for example
		// "a." but not "a.mp3". Otherwise the video panel shows when open is 1, and in any other
		// case neither visibility changes.
		int index = intent_url_down.lastIndexOf(".");
		if (intent_url_down.substring(index + 1).equals("")) {
			Yinyue_Bofang_View.setVisibility(View.VISIBLE);
			Shipin_Bofang_View.setVisibility(View.GONE);
			loader.displayImage(info.getLpic(), yinyuebofangview_img,
					StaticModel.options);
		} else if (open == 1) {
			Shipin_Bofang_View.setVisibility(View.VISIBLE);
			Yinyue_Bofang_View.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the four counters, then shows the audio panel with its cover for open 0 or the video
	 * panel for open 1. Other values leave the layout's defaults.
	 */
	private void initMainView() {
		Yinyue_zantxt.setText(info.getHits() + "");
		Yinyue_pingtxt.setText(info.getC_hits() + "");
		Yinyue_zhuantxt.setText(info.getM_share() + "");
		Yinyue_xiatxt.setText(info.getD_hits() + "");

		if (open == 0) {
			Yinyue_Bofang_View.setVisibility(View.VISIBLE);
			Shipin_Bofang_View.setVisibility(View.GONE);
			loader.displayImage(info.getLpic(), yinyuebofangview_img,
					StaticModel.options);
		} else if (open == 1) {
			Shipin_Bofang_View.setVisibility(View.VISIBLE);
			Yinyue_Bofang_View.setVisibility(View.GONE);
		}
	}

	@SuppressLint("DefaultLocale")
	public String showDuration(String duration) {
		String re=null;
		if (duration.contains("分")) {
			int a = duration.indexOf('分');
			int b = duration.indexOf('秒');
			System.out.println(duration.substring(0, a));
			String a_res = String.format("%02d",Integer.parseInt(duration.substring(0, a)));
			String b_res = String.format("%02d",Integer.parseInt(duration.substring(a + 1, b)));
			re = a_res +":"+ b_res;
			int aa = Integer.parseInt(duration.substring(0, a)) * 60;
			int cc = Integer.parseInt(duration.substring(a + 1, b));
			int dd = aa + cc;
		} else {
			int b = duration.indexOf('秒');
			String b_res;
			try {
				b_res = String.format("%02d",Integer.parseInt(duration.substring(0, b)));
				re ="00" + ":" + b_res;
				int dd = Integer.parseInt(duration.substring(0, b));
			} catch (Exception e) {
			}
		}
		return re;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Registered here and unregistered in onStop, so button and time updates arrive only while
		// the activity is visible.
		IntentFilter intentFilter = new IntentFilter(
				"cn.cri.easyfm.MUSIC_RECEIVED_ACTION");
		musicReceiver = new MusicReceiver();
		CommonUtils.registerPrivateReceiver(this, musicReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(musicReceiver);
	}

	/**
	 * Takes seconds: 125 gives 02:05. Minutes do not wrap, so 3725 gives 62:05. Returns without
	 * effect once onDestroy has cleared the label.
	 */
	public static void showCurrentTime(int pram) {
		if (yinyuebofangview_starttime == null) {
			return;
		}
		int curSecond = pram % 60;
		int curMinute = (pram / 60);
		String realCurSecond = curSecond < 10 ? "0" + curSecond : "" + curSecond;
		String realCurMinute = curMinute < 10 ? "0" + curMinute : "" + curMinute;
		yinyuebofangview_starttime.setText(realCurMinute + ":" + realCurSecond);
	}

	/**
	 * Same seconds-to-mm:ss formatting as showCurrentTime, written to the end label. Returns
	 * without effect after onDestroy clears it.
	 */
	public static void GetSongEndTime(int pram) {
		if (yinyuebofangview_endtime == null) {
			return;
		}

		int curSecond = pram % 60;
		int curMinute = (pram / 60);
		String realCurSecond = curSecond < 10 ? "0" + curSecond : "" + curSecond;
		String realCurMinute = curMinute < 10 ? "0" + curMinute : "" + curMinute;
		yinyuebofangview_endtime.setText(realCurMinute + ":" + realCurSecond);
		int yan=Integer.valueOf(realCurMinute);
		int yan_s=yan*60;
		int aye=Integer.valueOf(realCurSecond);
		int all=yan_s+aye;
	}

	
	/**
	 * Starts a first-page fetch only when toRefreshData allows, and clears the flag until
	 * doIsConnected sets it again. Otherwise the refresh animation closes at once.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新
		
			if (toRefreshData) {
				loadOrRefresh = 1;
				// 要执行的操作
				if (info!=null) {
					url=URLModel.BOFANGPINGLUN+info.getId();
				}
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));
				toRefreshData = false;
			} else {
				// 加载完后调用该方法
				pullToRefreshLayout.refreshFinish(0);
			}
		
	}

	/**
	 * Sets loadOrRefresh to 2 so hand appends rather than replaces. If info is null, url keeps its
	 * previous value.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (toLoadData) {
			loadOrRefresh = 2;
			if (info!=null) {
				if (list.size() > 0) {
					// Example: when the last entry has id 57, the request ends with &start=57. An
					// empty list requests the first page.
					url=URLModel.BOFANGPINGLUN+info.getId()+ "&start=" + list.get(list.size() - 1).getId();
				} else {
					url=URLModel.BOFANGPINGLUN+info.getId();
				}
			}
			// 要执行的操作
			ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			toLoadData = false;
		} else {
			// 加载完后调用该方法
			pullToRefreshLayout.loadmoreFinish(0);
		}
	
	}
	

	ShareSDKFenxiang	share		= new ShareSDKFenxiang();
	/**
	 * For what 200, arg1 2 reads cached text for url, while arg1 1 takes msg.obj and caches it
	 * under url. With loadOrRefresh 1 the parsed entries replace list and the count label shows
	 * sumcount; with 2 they are appended. 404 and 100 go to doIsConnected as errors.
	 */
	@SuppressLint("HandlerLeak")
	Handler	hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==200){
				String result="";
				if(msg.arg1==2){
					result=(String) CachePreferencesUtils.getParam(getApplicationContext(), url, "");
				}else if(msg.arg1==1){
					result = (String) msg.obj;
					CachePreferencesUtils.setParam(getApplicationContext(), url, result);
				}
				if(result!=null){
					List<BofangPinglunInfo> newList_safds= BofangPinglunJson.getList(result);
					// A page of fewer than two entries ends loading more. For example, one entry
					// leaves toLoadData false, so onLoadMore only closes its animation.
					if (newList_safds.size()<2) {
						YinyueBofangActivity.this.toLoadData=false;
					}else {
						YinyueBofangActivity.this.toLoadData=true;
					}
					if (newList_safds.size()!=0) {
						if (loadOrRefresh==1) {
							// Empties list in place, keeping the object the adapter holds.
							list.removeAll(list);
							try {
								String str= new JSONObject(result).getString("sumcount");
								Yinyue_pingtxt.setText(str);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						for (BofangPinglunInfo detailInfo : newList_safds) {
							list.add(detailInfo);
						}
						loading_data_pro.setVisibility(View.GONE);
					}else {
						doIsConnected(0);
					}
					doIsConnected(loadOrRefresh);
				}else {
					doIsConnected(0);
				}
			}else if(msg.what==404){
				doIsConnected(404);
			}else if(msg.what==100){
				doIsConnected(100);
			}
		};
	};
	
	/**
	 * Handles message 1000 from the share callback, showing the raised share count and a toast.
	 */
	Handler	handShare = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1000) {
				Yinyue_zhuantxt.setText(info.getM_share() + "");
				if (msg.what == 1000) {
					CommonUtils.toast_Activity(getApplicationContext(), "分享成功了小主~");
				}
			}
		};
	};

	/**
	 * Expects an Integer in msg.obj and writes it to skbProgress as the bar position.
	 */
	Handler	handler	= new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int progress = (Integer) msg.obj;
			skbProgress.setProgress(progress);
		}

	};

	private SeekBar	skbProgress;

	/**
	 * Converts the bar position to milliseconds on each change and seeks only when the touch ends,
	 * so one drag gives one seek. Example: position 50 of max 100 on a 200000 ms track stores
	 * 100000.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int	progress;

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (player == null) {
				return;
			}
			// The product is formed in int before dividing, so position times duration must stay
			// below 2^31.
			this.progress = progress * player.mediaPlayer.getDuration()
					/ seekBar.getMax();

		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			if (player != null) {
				player.mediaPlayer.seekTo(progress);
			}
		}
	}

	/**
	 * Runs after the screen opened by the Yinyue_pingimg click returns result code 1 with data.
	 * The first page is fetched again and replaces list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 0 && resultCode == 1 && data != null){
			loadOrRefresh=1;
			if (info!=null) {
				url=URLModel.BOFANGPINGLUN+info.getId();
			}
			ThreadPoolUtils.execute(new HttpGetThread(hand, url));
		}
	}

	/**
	 * Offers deletion only when an entry's uid equals the id in StaticModel.USERINFO. Returning
	 * true consumes every long press, so no item click follows.
	 */
	private class ListLongClick implements AdapterView.OnItemLongClickListener {
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			if (StaticModel.USERINFO!=null&&StaticModel.USERINFO.getId() == list.get(position).getUid()) {
				final AlertDialog dialog = new AlertDialog(
						YinyueBofangActivity.this)
						.builder()
						.setTitle("删除评论")
						.setMsg("您确定要删除该条评论吗？")
						.setNegativeButton("取消",
								new OnClickListener() {

									@Override
									public void onClick(View v) {
									}
								});
				dialog.setPositiveButton("确认删除",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								delete(position);
								dialog.dismis();
							}
						});
				dialog.show();
			}
			return true;
		}
	};
	
	/**
	 * The local info shadows the field and builds the POST fields act and id. The entry is removed
	 * and redrawn before the request is sent, and the count label drops by one, so the label must
	 * hold an integer or parseInt throws.
	 */
	protected void delete(int position) {
		List<PostInfo> postlist = new ArrayList<PostInfo>();
		PostInfo info = new PostInfo();
		info.setKey("act");
		info.setValue("seecomment");
		postlist.add(info);
		info = new PostInfo();
		info.setKey("id");
		// The id is read before list.remove, since afterwards the position would name the next
		// entry.
		info.setValue(list.get(position).getId() + "");
		postlist.add(info);
		list.remove(position);
		adapter.notifyDataSetChanged();
		ThreadPoolUtils.execute(new HttpPostThread(handdelete, URLModel.pinglunshanchuURL, postlist));
		Yinyue_pingtxt.setText((Integer.parseInt(Yinyue_pingtxt.getText().toString().trim())-1)+"");
	}
	
	/**
	 * Receives the delete reply and does nothing beyond the default handling.
	 */
	Handler	handdelete	= new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		};
	};
	
	 /**
	  * Stores the MUSIC extra as the current Music in PlayerManager. With no shared player, it
	  * shows the play image and registers a new Player on musicProgress. With a player on another
	  * URL, it zeroes both time labels. For this item it sets the end time from getTotal, and the
	  * current time and button from the status, as onResume does.
	  */
	 public class MusicReceiver extends BroadcastReceiver {

	        @Override
	        public void onReceive(Context context, Intent intent) {
				music = (Music) intent.getSerializableExtra("MUSIC");
				plm.setmMusic(music);
				player = plm.getmyPlayer();
				if (player==null) {
					yinyuebofangview_start
					.setImageResource(R.drawable.yinyuebofang_play);
					player=new Player(musicProgress);
					plm.setmPlayer(player);
				}else {
					if (!(player.getUrl().equals(info.getUrl()))) {
						YinyueBofangActivity.showCurrentTime(0);
						YinyueBofangActivity.GetSongEndTime(0);
					}else {
						YinyueBofangActivity.GetSongEndTime(player.getTotal());
						if(player.getCurrentStatus() == 1 || player.getCurrentStatus() == 3){
							YinyueBofangActivity.showCurrentTime(player.getCurrentPosition());
							yinyuebofangview_start
									.setImageResource(R.drawable.yinyuebofang_pause);
						}else if(player.getCurrentStatus()==2){
							YinyueBofangActivity.showCurrentTime(player.getCurrentPosition());
							yinyuebofangview_start
									.setImageResource(R.drawable.yinyuebofang_play);
						}else if(player.getCurrentStatus()==0){
							YinyueBofangActivity.showCurrentTime(0);
							yinyuebofangview_start
							.setImageResource(R.drawable.yinyuebofang_play);
						}
					}
				}
	        }
 
    }
}

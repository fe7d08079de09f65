/*
 * Hosts five tab screens as embedded child activities in one container, with a top bar that plays
 * or pauses a live stream, an ad banner and a monthly subscription gate. onCreate builds the
 * views, starts the child activities and fetches the live-stream list on a background thread;
 * `handler` stores that list in mmsInfos, and play()/initplay() read it to drive the Player shared
 * through PlayerManager. Several receivers keep the title in sync with broadcast Music, count
 * minute ticks to post a points request every 30 minutes while logged in, and react to
 * notification buttons. Back must be pressed twice within 2 seconds to exit, and appExit posts a
 * logout before killing the process. A pay-month flag kept in cached preferences gates the Shiting
 * tab.
 */
package cn.calsavia.easyfm;

import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.anyradio.manager.PlayManager;
import cn.anyradio.manager.PlayServer;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.db.DatabaseHelpder;
import cn.calsavia.easyfm.network.HttpGetThread;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.MyServerRequest;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.player.Player;
import cn.calsavia.easyfm.service.PlayerManager;
import cn.calsavia.easyfm.utils.CachePreferencesUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.utils.NotifitationUtils;
import cn.calsavia.easyfm.vo.MmsUrlInfo;
import cn.calsavia.easyfm.vo.Music;
import cn.calsavia.easyfm.vo.PostInfo;
import cn.rallera.ezfm.activity.AudioActivity;
import cn.rallera.ezfm.activity.NewsActivity;
import cn.rallera.ezfm.activity.VideoActivity;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.CPManagerInterface;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.pelvolio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selririx.wolfcoder.shrinkmenu.ShrinkMenu;
import com.selririx.wolfcoder.shrinkmenu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick routes the top bar and all five bottom tabs by
 * view id.
 */
public class FrameActivity extends ActivityGroup implements View.OnClickListener{

	 //顶部栏控件
	private ImageView FrameTop_Menu;
	/**
	 * Static, so the inner receivers and every instance write to one title view; each initView
	 * reassigns it to the current layout's view.
	 */
	private static TextView FrameTop_Title;

	//中间的viewpager控件
	private LinearLayout mViewPager;	//中间的viewpager控件
	/**
	 * Decor views of the five child activities, in the order of the Tuijian, Shiting, Lewan,
	 * Shangdian and Wode tabs; built once in createView and swapped into mViewPager by
	 * initPagerView.
	 */
	private View view0 = null, view1 = null, view2 = null, view3 = null,view4 = null;

	//广告控件
	private String adUrl;
	/**
	 * Hidden in initView and shown by adHand only when the server ad is active and
	 * StaticModel.zhuyeguanggao is still true; tapping or closing the ad clears that flag.
	 */
	private RelativeLayout Shiting_Xiangqing_adLayout;
	private ImageView Shiting_Xiangqing_adImage;
	private ImageView Shiting_Xiangqing_adClose;
	//底部控件
	private LinearLayout FrameBottemTuijian;
	private LinearLayout FrameBottemShiting;
	private LinearLayout FrameBottemLewan;
	private LinearLayout FrameBottemShangdian;
	private LinearLayout FrameBottemWode;
	private ImageView FrameBottemTuijianImg;
	private ImageView FrameBottemShitingImg;
	private ImageView FrameBottemLewanImg;
	private ImageView FrameBottemShangdianImg;
	private ImageView FrameBottemWodeImg;
	private TextView FrameBottemTuijianTxt;
	private TextView FrameBottemShitingTxt;
	private TextView FrameBottemLewanTxt;
	private TextView FrameBottemShangdianTxt;
	private TextView FrameBottemWodeTxt;
	
	/**
	 * Obtained in initView, where mHandler is registered to receive its status messages; stopped
	 * before each toggle in play() and again in appExit.
	 */
	private PlayManager pm;
	public Music music;//当前音乐信息
	/**
	 * current_play of the last Music received or restored; 0 while nothing is playing.
	 */
	private int flag_play;
	/**
	 * Registered privately for MUSIC_RECEIVED_ACTION in onCreate and unregistered in onDestroy.
	 */
	NameBroadReceiver broadReceiver = new NameBroadReceiver();
	IntentFilter filter_mmms = new IntentFilter();
	private ControlBroadcastMMS mConrolBroadcast = new ControlBroadcastMMS();
	/**
	 * Records whether mConrolBroadcast was registered, so onDestroy unregisters it only in that
	 * case; unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private boolean controlRegistered = false;

	/**
	 * True until the first play() press, where it forces the Music status to -21; set back to true
	 * when the Tuijian tab is selected.
	 */
	boolean tag = true;

	
	public Player player;
	PlayerManager plm;

	private ShrinkMenu mMenu;
    /**
     * Preference key read by hasPayMonth and written after a successful order.
     */
    public static String PAY_MONTH_KEY = "pay_month";
    /**
     * Result code that openMonth treats as a completed subscription.
     */
    public static String CMMUSIC_CODE_SUCCESS = "000000";
    /**
     * Service id sent with each monthly order in openMonth.
     */
    private static final String serviceId ="YOUR_SERVICE_ID";
    /**
     * Last message and code from the order callback; mReturnMsg is what gets toasted.
     */
    private String mReturnMsg = null;
    private String mReturnCode = null;
	/**
	 * Handed to each new Player created in play().
	 */
	private SeekBar music_progress_main;//顶层进度条
	
	/**
	 * initView must run first because createView, initShrinkMenu and initPagerView all use the
	 * fields it assigns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_frame);
		initView();//初始化
		createView();//创建五个分支
		initShrinkMenu();
		initPagerView(view0);//设置view0视图为开始显示状态
		// The list arrives asynchronously, so until `handler` runs mmsInfos is null and play()
		// returns without doing anything.
		openThread();
		plm = PlayerManager.getInstance(getApplicationContext());
		playServer = new PlayServer();
		// 直播流验证
		mapVerify.put("http://live.anyradio.cn/10.163.209.145/radios/100641/index_100641.m3u8","nJWdmZuU6Z%2BdlZuemO6fmZmVmJWemJ6YmZrq6Zibmpw%3D");
		mapVerify.put("http://live.anyradio.cn/10.163.209.145/radios/100459/index_100459.m3u8","6ujp7pXole2fnpWflZuclOrt6p3unOqUne2ane3o6pk%3D");
		mapVerify.put("http://live.anyradio.cn/10.163.177.36/radios/135513/index_135513.m3u8","lZqVnpmanOmf7%2B2b7p2fm%2Brqnu3tlJXt6OqZlJ3tmOk%3D");
		mapVerify.put("http://live.anyradio.cn/10.163.209.145/radios/105047/index_105047.m3u8","nZifme7vmOmVn5idn5SbnOqenujvlJ2bmO2Z6Zyf6Zo%3D");
		mapVerify.put("http://live.anyradio.cn/10.163.209.145/radios/100024/index_100024.m3u8","mJWUnZia6u%2Bfnu%2Ba6ZuanJvv7emUmZ6f75ma7p%2Fqneg%3D");
		mapVerify.put("http://live.anyradio.cn/10.163.209.145/radios/100069/index_100069.m3u8","6JiV7eru7%2Bjq75%2BdmJqZ7pnqn5jqnJ6a6OmbnJibmZ0%3D");

		//mms 通知栏按钮广播
		filter_mmms.addAction("com.kuse.player.pause.broadcast.mms");
		filter_mmms.addAction("com.kuse.player.clear.broadcast.mms");
		//注册通知栏广播接收者
		if (!StaticModel.FIRST_ON) {
			// Notification-button receiver is registered only when StaticModel.FIRST_ON is false;
			// controlRegistered remembers this for onDestroy.
			registerReceiver(mConrolBroadcast, filter_mmms);
			controlRegistered = true;
		}

		// The top button starts with the play icon; play() and initplay() switch it to the pause
		// icon while the stream runs.
		loader.displayImage(StaticModel.play, FrameTop_Menu, StaticModel.options);


		//默认显示推荐
		FrameBottemTuijian.setBackgroundResource(
				R.drawable.main_bottom_btn_bg_press);
		// The Tuijian highlight is applied after initPagerView(view0), because initPagerView
		// resets every tab to its normal style.
		FrameBottemTuijianImg.setImageResource(R.drawable.main_tuijian_press);
		FrameBottemTuijianTxt.setTextColor(Color.parseColor("#00B9FF"));

		notificationUtils = new NotifitationUtils();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.cri.easyfm.MUSIC_RECEIVED_ACTION");
		// Receives the Music that onResume and other senders broadcast under this action, keeping
		// the title in sync.
		CommonUtils.registerPrivateReceiver(this, broadReceiver, filter);

		// Ad request runs on the shared pool; its response reaches adHand with what 200.
		ThreadPoolUtils.execute(new HttpGetThread(adHand, URLModel.adAddresUrl));
		// ACTION_TIME_TICK arrives once a minute and only to receivers registered at runtime; it
		// drives the MinuteNum counter in `receiver`.
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter.addAction("cn.cri.easyfm.WODEINFO");
		registerReceiver(receiver, intentFilter);


		// The database opened here is passed to delete_Table in onDestroy before the helper is
		// closed.
		databaseHelpder = new DatabaseHelpder(this, "Country");
		database = databaseHelpder.getReadableDatabase();

		database = databaseHelpder.getReadableDatabase();

	}

	/**
	 * 加号菜单的设置
	 */
	private void initShrinkMenu() {
		// Images are added in the order news, sound, video, and ViewUtils.getViewTag(i) supplies
		// the tag for index i; setup runs after the images and icon are set.
		mMenu.addMenuImage(new int[]{R.drawable.ic_news,R.drawable.ic_sound, R.drawable.ic_video});
		mMenu.setMenuIcon(R.drawable.ic_add);
		mMenu.setup();
		mMenu.setOnClickListener(new ShrinkMenu.ShrinkMenuOnClickListener() {
			@Override
			public void onMenuClick(View view) {
				// Tag 0 opens NewsActivity, 1 AudioActivity and 2 VideoActivity; a tag matching
				// none of these does nothing.
				if(view.getTag().equals(ViewUtils.getViewTag(0))){
					Intent intent = new Intent(FrameActivity.this, NewsActivity.class);
					startActivity(intent);
				}else if(view.getTag().equals(ViewUtils.getViewTag(1))){
					Intent intent = new Intent(FrameActivity.this, AudioActivity.class);
					startActivity(intent);
				}else if(view.getTag().equals(ViewUtils.getViewTag(2))){
					Intent intent = new Intent(FrameActivity.this, VideoActivity.class);
					startActivity(intent);
				}

			}
		});

	}

	/**
	 * MMSRequest runs on a plain thread because Android forbids network calls on the main thread;
	 * the result, null or not, is posted to `handler`, which assigns mmsInfos on the main thread.
	 */
	private void openThread() {
		Thread mythread = new Thread(new Runnable() {
			@Override
			public void run() {
				mmsInfos = MyServerRequest.MMSRequest();
				// `what` is left at 0; `handler` does not check it and casts obj straight to the
				// list.
				Message message = new Message();
				message.obj = mmsInfos;
				handler.sendMessage(message);
			}
		});
		mythread.start();
	}

	/**
	 * Toggles the live stream held in mmsInfos.get(0). A player at status -21 is set to -22 and
	 * plays; one at -22 is set to -21 and pauses; any other status goes to initplay for a first
	 * start. Trace: the first press on a new Player goes through initplay and sets -22, the next
	 * press pauses (-21) and the one after that plays again (-22). The title gets a "(直播中)" (live)
	 * or "(暂停中)" (paused) suffix to match.
	 */
	private void play() {
		// 直播信息尚未加载时不处理
		if (mmsInfos == null || mmsInfos.isEmpty()) {
			return;
		}
		// 获取音乐信息实例
		music = plm.getmMusic();
		// 音乐实例为空的话，直接new一个新的
		if (music == null) {
			music = new Music();
		} else if (!music.getUrl().equals(mmsInfos.get(0).getUrl())) {
			music.setCurrentStatus(0);
		}

		// 播放器实例
		player = plm.getmyPlayer();
		// 播放器为空，直接new一个
		if (player == null) {
			player = new Player(music_progress_main);
		}
		// 如果处于未播放状态，设置成 未播放中状态
		if (tag) {
			// Sets the Music's status, not the Player's; this happens only on the first press
			// after tag was set to true.
			music.setCurrentStatus(-21);
			tag = false;
		}
		//释放播放器
		plm.release();
		pm.stop();

		// 根据播放状态和播放模式对播放器进行处理
		if (player.getCurrentStatus() == -21) {
			player.setCurrentStatus(-22);
			loader.displayImage(StaticModel.pause, FrameTop_Menu, StaticModel.options);
			FrameTop_Title.setText(mmsInfos.get(0).getTitle()+"(直播中)");
			player.play();
			// Every branch of the toggle clears StaticModel.PlayerTag.
			StaticModel.PlayerTag = false;
		} else if (player.getCurrentStatus() == -22) {
			player.setCurrentStatus(-21);
			FrameTop_Title.setText(mmsInfos.get(0).getTitle()+"(暂停中)" );
			loader.displayImage(StaticModel.play, FrameTop_Menu, StaticModel.options);
			player.pause();
			StaticModel.PlayerTag = false;
		} else {
			// 初始化播放
			initplay();
		}

	}
	/**
	 * Fills the shared Music and Player from mmsInfos.get(0) and registers both with
	 * PlayerManager, so onResume and other screens see the live stream as the current item; the
	 * player status is set to -22 so the next play() press pauses it.
	 */
	private void initplay() {
		player.setCurrentStatus(-22);
		loader.displayImage(StaticModel.pause, FrameTop_Menu, StaticModel.options);
		FrameTop_Title.setText(mmsInfos.get(0).getTitle()+"(直播中)");

		StaticModel.PlayerTag = false;

		music.setTitle(mmsInfos.get(0).getTitle());
		music.setUrl(mmsInfos.get(0).getUrl());
		music.setGropId(-1);// 组ID = -1 时，播放的是单个音乐
		music.setCurrent_play(1);

		plm.setmMusic(music);

		player.setTitle(mmsInfos.get(0).getTitle());
		player.setUrl(mmsInfos.get(0).getUrl());
		player.setGropId(-1);// 组ID = -1 时，播放的是单个音乐

		player.setCurrent_play(1);

		plm.setmPlayer(player);

		// 初始化播放
		final String playUrl = mmsInfos.get(0).getUrl();
		// playUrl runs on its own thread so the UI thread does not wait on it; the URL is copied
		// into a final local for the anonymous Runnable.
		new Thread(new Runnable() {
			@Override
			public void run() {

				player.playUrl(playUrl);

			}
		}).start();
	}


	
	//初始化
	private void initView() {
		// Looks up every view and wires listeners; all later methods rely on these fields being
		// set here first.
		mMenu = (ShrinkMenu) findViewById(R.id.Frame_more_Menu);
		//顶部栏控件
		FrameTop_Menu = (ImageView) findViewById(R.id.FrameTop_Menu);
		FrameTop_Title = (TextView) findViewById(R.id.FrameTop_Title);
		
		//Viewpager控件
		mViewPager = (LinearLayout) findViewById(R.id.FrameLayoutPager);	
		
		//底部控件
		FrameBottemTuijian = (LinearLayout) findViewById(R.id.FrameBottemTuijian);
		FrameBottemShiting = (LinearLayout) findViewById(R.id.FrameBottemShiting);
		FrameBottemLewan = (LinearLayout) findViewById(R.id.FrameBottemLewan);
		FrameBottemShangdian = (LinearLayout) findViewById(R.id.FrameBottemShangdian);
		FrameBottemWode = (LinearLayout) findViewById(R.id.FrameBottemWode);
		//底部图标
		FrameBottemTuijianImg = (ImageView) findViewById(R.id.FrameBottemTuijianImg);
		FrameBottemShitingImg = (ImageView) findViewById(R.id.FrameBottemShitingImg);
		FrameBottemLewanImg = (ImageView) findViewById(R.id.FrameBottemLewanImg);
		FrameBottemShangdianImg = (ImageView) findViewById(R.id.FrameBottemShangdianImg);
		FrameBottemWodeImg = (ImageView) findViewById(R.id.FrameBottemWodeImg);
		//底部
		FrameBottemTuijianTxt = (TextView) findViewById(R.id.FrameBottemTuijianTxt);
		FrameBottemShitingTxt = (TextView) findViewById(R.id.FrameBottemShitingTxt);
		FrameBottemLewanTxt = (TextView) findViewById(R.id.FrameBottemLewanTxt);
		FrameBottemShangdianTxt = (TextView) findViewById(R.id.FrameBottemShangdianTxt);
		FrameBottemWodeTxt = (TextView) findViewById(R.id.FrameBottemWodeTxt);

		//播放进度条
		music_progress_main = (SeekBar) findViewById(R.id.music_progress_main);
		//广告布局
		Shiting_Xiangqing_adLayout = (RelativeLayout) findViewById(R.id.Shiting_Xiangqing_adLayout);
		// Stays hidden until adHand decides an ad should be shown.
		Shiting_Xiangqing_adLayout.setVisibility(View.GONE);
		
		Shiting_Xiangqing_adImage = (ImageView) findViewById(R.id.Shiting_Xiangqing_adImage);
		Shiting_Xiangqing_adImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!adUrl.equals("") && adUrl.startsWith("http://")){
					Uri uri = Uri.parse(adUrl);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
					StaticModel.zhuyeguanggao = false;
				}
			}
		});
		
		Shiting_Xiangqing_adClose = (ImageView) findViewById(R.id.Shiting_Xiangqing_adClose);
		Shiting_Xiangqing_adClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Shiting_Xiangqing_adLayout.setVisibility(View.GONE);
				// Clearing the flag keeps adHand from showing the ad again while it stays false.
				StaticModel.zhuyeguanggao = false;
			}
		});
		
		//点击事件
		FrameTop_Title.setOnClickListener(this);
		// Until `handler` swaps in its own listener, a tap here reaches play() through onClick,
		// and play() returns early while mmsInfos is empty.
		FrameTop_Menu.setOnClickListener(this);
		FrameBottemTuijian.setOnClickListener(this);
		FrameBottemShiting.setOnClickListener(this);
		FrameBottemLewan.setOnClickListener(this);
		FrameBottemShangdian.setOnClickListener(this);
		FrameBottemWode.setOnClickListener(this);
		FrameTop_Title.setOnClickListener(this); 

		// Registers mHandler; messages with what 1000 carry the playback status in arg2.
		pm = PlayManager.getInstance(this);
		pm.addHandler(mHandler, true);
	}

	/**
	 * 更新播放状态
	 */
	private void updateState(int playState){
		// Maps PlayManager status to StaticModel.mms_status: -1, -101 and 8 give 0; 1, 2, 3 and 4
		// give 1; any other value leaves it unchanged. Example: status 3 (playing) gives 1.
		switch (playState){
			case -1://播放错误
			{
				StaticModel.mms_status = 0;
				break;
			}
			case 1://准备
				StaticModel.mms_status = 1;
				break;
			case 4://成功
			{
				StaticModel.mms_status = 1;
				break;
			}
			case 2:
				StaticModel.mms_status = 1;
				break;
			case -101://停止
			{
				StaticModel.mms_status = 0;
				break;
			}
			case 3://播放中
				StaticModel.mms_status = 1;
				break;
			case 8://结束
				StaticModel.mms_status = 0;
				break;
		}
	}

	//创建五个分支
	private void createView() {
		
		// getLocalActivityManager()
		// 返回一个ActivityManager 管理这整个ActivityGroup 内部的任务一个Activity。
		view0 = getLocalActivityManager()
				.startActivity("ActivityTuijian",
						new Intent(FrameActivity.this, TuijianActivity.class))
				.getDecorView();
		// Each id names one embedded activity in the LocalActivityManager; only its window's decor
		// view is kept, and initPagerView places it in the container.
		view1 = getLocalActivityManager()
				.startActivity("ActivityShiting",
						new Intent(FrameActivity.this, ShitingActivity.class))
				.getDecorView();
		view2 = getLocalActivityManager()
				.startActivity("ActivityLewan",
						new Intent(FrameActivity.this, LewanActivity.class))
				.getDecorView();
		view3 = getLocalActivityManager()
				.startActivity("ActivityShangdian",
						new Intent(FrameActivity.this, ShopFirstActivity.class))
				.getDecorView();
		view4 = getLocalActivityManager()
				.startActivity("ActivityWode",
						new Intent(FrameActivity.this, WodeActivity.class))
				.getDecorView();
	}
	
	//点击事件
	@Override
	public void onClick(View v ) {
		// Each tab branch calls initPagerView before highlighting its own tab; in the reverse
		// order the reset would wipe the highlight.
		int mID = v.getId();
		switch (mID) {
		case R.id.FrameTop_Menu:
			play();
			break;
		case R.id.FrameTop_Title:
			startActivity(new Intent(this, MMSActivity.class));
			break;
		case R.id.FrameBottemTuijian:
			FrameTop_Menu.setVisibility(View.VISIBLE);
			// Reselecting Tuijian re-arms the first-press status reset in play().
			tag = true;
			initPagerView(view0);
			FrameBottemTuijian.setBackgroundResource(
					R.drawable.main_bottom_btn_bg_press);
			FrameBottemTuijianImg.setImageResource(R.drawable.main_tuijian_press);
			FrameBottemTuijianTxt.setTextColor(Color.parseColor("#00B9FF"));
			break;
		case R.id.FrameBottemShiting:
			// The Shiting tab opens only when the cached pay-month flag is true; otherwise the
			// first order dialog opens and the current tab stays.
			if (!hasPayMonth()) {
				showDialog1();
				return;
			}
			FrameTop_Menu.setVisibility(View.VISIBLE);
			initPagerView(view1);
			FrameBottemShiting.setBackgroundResource(
					R.drawable.main_bottom_btn_bg_press);
			FrameBottemShitingImg.setImageResource(R.drawable.main_shiting_press);
			FrameBottemShitingTxt.setTextColor(Color.parseColor("#00B9FF"));
			break;
		case R.id.FrameBottemLewan:
			FrameTop_Menu.setVisibility(View.VISIBLE);
			initPagerView(view2);
			FrameBottemLewan.setBackgroundResource(
					R.drawable.main_bottom_btn_bg_press);
			FrameBottemLewanImg.setImageResource(R.drawable.main_lewan_press);
			FrameBottemLewanTxt.setTextColor(Color.parseColor("#00B9FF"));
			break;
		case R.id.FrameBottemShangdian:
			FrameTop_Menu.setVisibility(View.VISIBLE);
			initPagerView(view3);
			FrameBottemShangdian.setBackgroundResource(
					R.drawable.main_bottom_btn_bg_press);
			FrameBottemShangdianImg.setImageResource(R.drawable.main_shangdian_press);
			FrameBottemShangdianTxt.setTextColor(Color.parseColor("#00B9FF"));
			break;
		case R.id.FrameBottemWode:
			FrameTop_Menu.setVisibility(View.VISIBLE);
			initPagerView(view4);
			FrameBottemWode.setBackgroundResource(
					R.drawable.main_bottom_btn_bg_press);
			FrameBottemWodeImg.setImageResource(R.drawable.main_wode_press);
			FrameBottemWodeTxt.setTextColor(Color.parseColor("#00B9FF"));
			break;
		}
	}

	//加载layout中间的viewpager控件
	private void initPagerView(View view) {
		
		// Resets background, icon and text colour on all five tabs; the caller then highlights the
		// selected one.
		FrameBottemTuijian.setBackgroundResource(
				R.drawable.main_bottom_btn_bg_normal);
		FrameBottemShiting.setBackgroundResource(
				R.drawable.main_bottom_btn_bg_normal);
		FrameBottemLewan.setBackgroundResource(
				R.drawable.main_bottom_btn_bg_normal);
		FrameBottemShangdian.setBackgroundResource(
				R.drawable.main_bottom_btn_bg_normal);
		FrameBottemWode.setBackgroundResource(
				R.drawable.main_bottom_btn_bg_normal);
		FrameBottemTuijianImg.setImageResource(R.drawable.main_tuijian);
		FrameBottemShitingImg.setImageResource(R.drawable.main_shiting);
		FrameBottemLewanImg.setImageResource(R.drawable.main_lewan);
		FrameBottemShangdianImg.setImageResource(R.drawable.main_shangdian);
		FrameBottemWodeImg.setImageResource(R.drawable.main_wode);
		
		FrameBottemTuijianTxt.setTextColor(getResources().
				getColor(R.color.framebottom_textcolor));
		FrameBottemShitingTxt.setTextColor(getResources().
				getColor(R.color.framebottom_textcolor));
		FrameBottemLewanTxt.setTextColor(getResources().
				getColor(R.color.framebottom_textcolor));
		FrameBottemShangdianTxt.setTextColor(getResources().
				getColor(R.color.framebottom_textcolor));
		FrameBottemWodeTxt.setTextColor(getResources().
				getColor(R.color.framebottom_textcolor));
		
		// Swaps the container's child only when a different view is chosen. Example: tapping
		// Tuijian while view0 is shown leaves the container untouched.
		if (!view.equals(mViewPager.getChildAt(0))) {
			mViewPager.removeAllViews();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
			mViewPager.addView(view);
		}
		
	}
	

	
	@Override
    protected void onDestroy() {
		
		// Unregisters all three receivers that onCreate may have registered.
		unregisterReceiver(broadReceiver);
		unregisterReceiver(receiver);
		if (controlRegistered) {
			unregisterReceiver(mConrolBroadcast);
		}
		
    	// The table is deleted every time this activity is destroyed, so its rows do not carry
    	// over to the next launch.
    	deleteTable(databaseHelpder);
    	databaseHelpder.close();

        super.onDestroy();
    }
	
	//重写返回事件
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Back is consumed and routed to the two-press exit instead of closing the activity.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {  
	    	exitBy2Click();  
	        return true;  
	    }  
	    return super.onKeyDown(keyCode, event);  
	}

	/**
	 * Static flag armed by the first back press and cleared by a Timer after 2000 ms. Example:
	 * back at 0 s shows the toast, back at 1.5 s exits, while a second press at 2.5 s only shows
	 * the toast again.
	 */
	private static Boolean isExit = false;
	
	private void exitBy2Click() {  
	    Timer tExit = null;  
	    if (isExit == false) {  
	        isExit = true; // 准备退出  
	        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();  
	        tExit = new Timer();  
	        tExit.schedule(new TimerTask() {  
	            @Override  
	            public void run() {  
	                isExit = false; // 取消退出  
	            }  
	        }, 2000); // 2秒后取消退出状态  
	  
	    } else {  
	        appExit();
	        finish();
	        System.exit(0);  
	    }  
	}
	
	/**
	 * 删除数据表
	 * @param helpder
	 */
	private void deleteTable(DatabaseHelpder helpder){
		// Hands the activity's open database to the helper's delete_Table.
		helpder.delete_Table(database);
	}
	
	//获取数据广播
	public class NameBroadReceiver extends BroadcastReceiver {
		/**
		 * Replaces the activity's music with the broadcast one. A current_play of 5 triggers
		 * appExit. If the title does not yet contain the music title, it shows "(播放中)" (playing)
		 * and stores flag_play; otherwise it switches to "(暂停中)" (paused). Example: title "A(播放中)"
		 * and music "A" gives "A(暂停中)".
		 */
		@Override
		public void onReceive(Context arg0, Intent intent) {
			music = (Music) intent.getSerializableExtra("MUSIC");
			
			if (music != null) {
				
				String ttl = FrameTop_Title.getText().toString();
				if (music.getCurrent_play()==5) {
					appExit();
				}
				if (ttl.indexOf(music.getTitle()) < 0) {
					FrameTop_Title.setText(music.getTitle() + "(播放中)");
					flag_play = music.getCurrent_play();
				} else {
					FrameTop_Title.setText(music.getTitle() + "(暂停中)");
				}
			} else {
				// A broadcast without Music shows "未收听" (not listening) and clears flag_play.
				FrameTop_Title.setText("未收听");
				flag_play = 0;

			}
		}

	}
	
	@Override
	protected void onResume() {
		
		// Local lookup that shadows the plm field; PlayerManager returns the instance shared
		// across screens.
		PlayerManager plm = PlayerManager.getInstance(this);
		
		if (plm.getmMusic() == null) {
			FrameTop_Title.setText("未收听");
			flag_play = 0;
		} else {
			// Only status -2 updates the title to playing; other statuses leave the title as it
			// was.
			if (plm.getmMusic().getCurrentStatus()==-2) {
				FrameTop_Title.setText(plm.getmMusic().getTitle()+"(播放中)");
				flag_play = plm.getmMusic().getCurrent_play();
			}
		}
		
		
		// Rebroadcasts the current Music, which may be null, so NameBroadReceiver and any other
		// receiver for this action refresh their state.
		Intent intent = new Intent("cn.cri.easyfm.MUSIC_RECEIVED_ACTION");
		Bundle bundle = new Bundle();
		bundle.putSerializable("MUSIC", plm.getmMusic());
		intent.putExtras(bundle);
		sendBroadcast(intent);
		
		super.onResume();
	}
	/**
	 * 发送退出登录指令
	 */
	private void appExit() {
		// With no logged-in user the list stays empty and no request is sent, but playback is
		// still stopped and the process killed.
		List<PostInfo> postList = new ArrayList<PostInfo>();

		if (StaticModel.USERINFO != null) {
			PostInfo postInfo = new PostInfo();
			postInfo.setKey("uid");
			postInfo.setValue("" + StaticModel.USERINFO.getId());
			postList.add(postInfo);


			// The process is killed below, so the logout waits (at most 3 s) for its reply first.
			Thread logout = new Thread(new HttpPostThread(new Handler(), URLModel.tuichujiekou, postList));
			logout.start();
			try {
				logout.join(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Playback is stopped before the process is killed.
		pm.stop();
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		manager.restartPackage(getPackageName());
		System.exit(0);

	}

	NotifitationUtils notificationUtils;

	//广告接口
	Handler adHand = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only responses with what 200 are parsed. The first "adindex" entry's "link" is
			// stored in adUrl whatever its status; the image is shown only when status is 1,
			// "android" is non-empty and zhuyeguanggao is true. Example: status 0 stores the link
			// but keeps the banner hidden.
			if (msg.what == 200) {
				String result = (String)msg.obj;
				if (result != null) {
					try {
						JSONObject job = new JSONObject(result);
						JSONArray jay = job.getJSONArray("adindex");
						// An empty array leaves adUrl and the banner unchanged; a JSONException is
						// printed and the banner stays hidden.
						if (jay.length() > 0) {
							JSONObject job2 = jay.getJSONObject(0);
							adUrl = job2.getString("link");
							if (job2.getInt("status")==1) {
								String lpic = job2.getString("android");
								if (!lpic.equals("") && StaticModel.zhuyeguanggao) {
									loader.displayImage(lpic, Shiting_Xiangqing_adImage, StaticModel.options);
									Shiting_Xiangqing_adLayout.setVisibility(View.VISIBLE);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
    	
    };

	//设置数据库
    private DatabaseHelpder databaseHelpder;
	private SQLiteDatabase database;

	/**
	 * Shared ImageLoader singleton used for the top play/pause icon and the ad image.
	 */
	ImageLoader loader = ImageLoader.getInstance();

	// 直播的验证链接map
	private HashMap<String, String> mapVerify = new HashMap<String, String>();

	/**
	 * Null until `handler` runs; element 0 is the stream play() and initplay() use.
	 */
	private List<MmsUrlInfo> mmsInfos;

	/**
	 * 创建handler，用于处理子线程的消息更新UI
	 */
	Handler handler = new Handler() {
		// Runs on the main thread. A non-empty list replaces the top button's listener with one
		// that calls play(); an empty list changes nothing; a null list throws on size(), and the
		// catch shows a no-network toast.
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			mmsInfos = (List<MmsUrlInfo>) msg.obj;
			try{
				if(mmsInfos.size() != 0){
					//设置播放按钮点击事件
					FrameTop_Menu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							play();
						}
					});
				}
			}catch (Exception o){
				CommonUtils.toast(FrameActivity.this,"小主，断网了哦，快去连接网络吧");
			}
		};
	};

	//抽取播放播放方法
	PlayServer playServer;


	// 新版播放
	private Handler mHandler = new Handler() {
        // Only what 1000 with arg1 equal to 1 is handled; arg2 carries the status passed to
        // updateState.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000: {
                    if (msg.arg1 == 1) {
                        // 更新播放状态及显示信息
                        int status = msg.arg2;
                        updateState(status);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

	// 定时传送服务器跳转
	private int MinuteNum = 0;

	/**
	 * Filled with the tick and WODEINFO actions in onCreate before `receiver` is registered.
	 */
	IntentFilter intentFilter = new IntentFilter();
	/**
	 * Builds a uid parameter on each broadcast when a user is logged in. Minute ticks count only
	 * while logged in; the 30th tick posts to jifenzengjia and resets the count. A "已登陆" (logged
	 * in) broadcast posts jifenzengjia at once and a "已退出" (logged out) one posts tuichujiekou;
	 * both reset the count.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();

			List<PostInfo> postList = new ArrayList<PostInfo>();

			if (StaticModel.USERINFO != null) {
				PostInfo postInfo = new PostInfo();
				postInfo.setKey("uid");
				postInfo.setValue("" + StaticModel.USERINFO.getId());
				postList.add(postInfo);
			}


			if (action.equals(Intent.ACTION_TIME_TICK)) {

				if (StaticModel.USERINFO != null) {
					MinuteNum += 1;
					// Example: a login at tick 0 posts immediately, and the next post goes out on
					// the 30th tick after it.
					if (MinuteNum >= 30) {
						ThreadPoolUtils.execute(new HttpPostThread(new Handler(), URLModel.jifenzengjia, postList));
						MinuteNum = 0;
					}
				}

			} else if (action.equals("cn.cri.easyfm.WODEINFO")) {
				String st = intent.getStringExtra("cn.cri.easyfm.WODEINFO");
				// Constants come first in the comparison, so a missing extra matches neither
				// branch.
				if ("已登陆".equals(st)) {
					ThreadPoolUtils.execute(new HttpPostThread(new Handler(), URLModel.jifenzengjia, postList));
					MinuteNum = 0;
				} else if ("已退出".equals(st)) {
					ThreadPoolUtils.execute(new HttpPostThread(new Handler(), URLModel.tuichujiekou, postList));
					MinuteNum = 0;
				}

			}
		}
	};

	/**
	 * mms 播放的广播控制
	 *
	 */
	private class ControlBroadcastMMS extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing FLAG gives -1 and is ignored. Only flag 2 acts, toggling pause and resume
			// when pm is not stopped; flags 1, 3 and 4 only show a toast.
			int flag = intent.getIntExtra("FLAG", -1);

			switch (flag) {
				case 1: // 上一曲
					Toast.makeText(context,"上一曲　--> Flag = " + flag, Toast.LENGTH_SHORT).show();
					break;
				case 2: // 暂停-播放
					if (!pm.isStop()){
						if (pm.isPause()) pm.resume(); else pm.pause();
					}
					break;
				case 3: // 下一曲
					Toast.makeText(context,"下一曲　--> Flag = " + flag, Toast.LENGTH_SHORT).show();
					break;
				case 4: // 清除通知
					Toast.makeText(context,"清除通知　--> Flag = " + flag, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}

	}



	/**
	 * 判断是否充值包月服务
	 * @return
	 */
	private boolean hasPayMonth() {
		// Defaults to false. toString plus parseBoolean accepts a stored Boolean or any string
		// equal to "true" ignoring case; every other value gives false.
		Object result = CachePreferencesUtils.getParam(this, PAY_MONTH_KEY, false);
		return Boolean.parseBoolean(result.toString());
	}

	private void showDialog1() {
		// First of two confirmations for the 20-yuan monthly order; it cannot be cancelled by
		// back, so only its buttons close it, and "订购" (order) leads to showDialog2.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("尊敬的用户，您即将订购信息费包月20元（不含通讯费），订购会员即可享受不一样的视听世界。");
		dialog.setCancelable(false);
		dialog.setPositiveButton("订购", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showDialog2();
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	private void showDialog2() {
		// Second confirmation restating the monthly charge; "确认" (confirm) starts the order
		// through openMonth.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("资费：20元，订购后将每月收取。");
		dialog.setCancelable(false);
		dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				openMonth();
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	public void openMonth() {
		// Current time in milliseconds, as a decimal string, is used as the order's sequence
		// value.
		String definedseq = "" + System.currentTimeMillis() ;
		CPManagerInterface.openCPMonth(this , serviceId, definedseq , new CMMusicCallback<OrderResult>(){

			@Override
			public void operationResult(OrderResult arg0) {
				// A null result or null code is reported as "取消" (cancelled); code "000000" counts
				// as success; any other code reports failure. One toast shows the outcome in every
				// case.
				if(arg0 != null && arg0.getResCode() != null){
					//这里开发者不能做订购成功判断
					//只能是根据返回值resCode，得到响应函数结果，并做相应的反应
					mReturnMsg = arg0.getResMsg();
					mReturnCode = arg0.getResCode();
					if(mReturnCode != null && mReturnCode.equals(CMMUSIC_CODE_SUCCESS)){
						//只有当mReturnCode为"000000"时，客户才真正成功订购
						//订购成功后的相应处理...
						mReturnMsg = "订购成功!";

						// Persists the flag that hasPayMonth reads, so the Shiting tab opens from
						// then on.
						CachePreferencesUtils.setParam(FrameActivity.this, PAY_MONTH_KEY, true);
					}else{
						//其他错误...
						mReturnMsg = "订购失败，请重试!";
					}
				}else{
					mReturnMsg = "取消";
				}
				CommonUtils.toast(FrameActivity.this,mReturnMsg);
			}

		});
	}
}

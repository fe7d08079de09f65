/*
 * Robolectric tests cover the listen tab and its category screen, category videos and the video
 * player, the music player and its comments, live channels, PlayerService and its notification,
 * all against a stub server. The @Before method clears the static player state, broadcasts
 * connectivity, binds PlayerService into the shadow application, sets the answer
 * CPManagerInterface gives and zeroes the click timer. The @After method releases the player,
 * waits for its progress threads and stops PlayManager. Most tests reach a screen through
 * listenTab and openColumn, which first complete an order and then tap an item of the first group.
 * Helpers return Callables that AppRun.until polls until a view, the player, a toast or a server
 * record reaches the expected state.
 */
package cn.calsavia.easyfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import cn.calsavia.easyfm.adapter.MmsAdapter;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.network.MyPost;
import cn.calsavia.easyfm.player.Player;
import cn.calsavia.easyfm.vo.PostInfo;
import cn.sharesdk.onekeyshare.ShareSDKFenxiang;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.anyradio.manager.PlayManager;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.json.UserJson;
import cn.calsavia.easyfm.service.PlayerManager;
import cn.calsavia.easyfm.service.PlayerService;
import cn.calsavia.easyfm.utils.Calculation;
import cn.calsavia.easyfm.view.HorizontalListView;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cmsc.cmmusic.common.CPManagerInterface;
import com.pelvolio.R;
import com.pelvolio.testing.AppRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import stub.server.EasyfmServer;
import stub.server.EasyfmServer.Item;

/**
 * The listen tab and category screen, category videos and the video player, the music player and its
 * comments, live channels, PlayerService and the notification controls.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenPlayTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A new instance is made for each test, so each test gets its own server with nothing in it.
	 */
	private final EasyfmServer server = EasyfmServer.start();

	@Before
	public void clean() throws Exception {
		StaticModel.USERINFO = null;
		// The manager is static; clearing it lets this test's binding create a fresh one instead
		// of reusing an earlier test's player.
		PlayerManager.playerManager = null;
		// A sticky broadcast is also delivered to receivers registered later, so screens started
		// during the test still see the connectivity state.
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// the system binds PlayerManager to the app's PlayerService
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
				Robolectric.setupService(PlayerService.class).onBind(null));
		// The answer set here stays for the whole test. The @After method puts back the
		// UNPAID_CODE and UNPAID_MSG constants.
		CPManagerInterface.setAnswer("000000", "成功");
		// a tap of an earlier test is no fast second tap of this one
		Field lastClick = Calculation.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.setLong(null, 0);
	}

	@After
	public void reset() throws InterruptedException {
		// Only tests that started playback have a manager, so the release is guarded.
		if (PlayerManager.playerManager != null) {
			PlayerManager.playerManager.release();
		}
		// the progress threads end once the player is released; the next test's service makes a new one
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof PlayerService.ReceivedThread) {
				// join has no timeout, so the cleanup waits until every progress thread has ended.
				thread.join();
			}
		}
		CPManagerInterface.setAnswer(CPManagerInterface.UNPAID_CODE, CPManagerInterface.UNPAID_MSG);
		// PlayManager is a per-application singleton, so its live channel would otherwise keep
		// playing into the next test.
		PlayManager.getInstance(app).stop();
	}

	// ---------------------------------------------------------------- listen tab

	@Test
	public void aCategoryListsItsProgrammesOpensOneAndFavouritesSharesAndDownloads() throws Exception {
		// Column type 1 opens the category screen. Its brief is set to the same text as the user's
		// nickname.
		Item column = server.addColumn(server.addGroup("音乐").i("id"), "怀旧金曲", 1);
		column.with("brief", "小雨");
		server.addProgram(column.i("id"), "第一期", song("1.wav"));
		server.addProgram(column.i("id"), "第二期", song("2.wav"));
		server.addAd("app", "广告", "http://ad.example/");
		server.addUser("xiaoyu01", "secret1", "小雨");

		// Index 0 is the first item of the first group, and tapping its picture opens the category
		// screen.
		Activity category = openColumn(0, false);
		// rows leaves out header and footer views, so 2 means exactly the two programmes.
		assertTrue(AppRun.until(rows((ListView) category.findViewById(R.id.ShitingXiangqing_List), 2), 10000));
		assertTrue(AppRun.texts(category).contains("第二期"));
		assertTrue(AppRun.until(visible(category.findViewById(R.id.Shiting_Xiangqing_adLayout)), 10000));

		// an item opens the music player with it
		((ListView) category.findViewById(R.id.ShitingXiangqing_List)).performItemClick(null, 1, 1);
		Intent player = shadowOf(app).getNextStartedActivity();
		assertEquals(YinyueBofangActivity.class.getName(), player.getComponent().getClassName());
		// The player receives the programme as a Serializable under "ShitingDetail", inside a
		// bundle stored under "value".
		assertEquals("第二期", ((cn.calsavia.easyfm.vo.ShitingDetailInfo) player.getBundleExtra("value")
				.getSerializable("ShitingDetail")).getTitle());

		// a favourite needs a user: without one the login screen opens
		category.findViewById(R.id.ShitingXiangqing_Bigdianzan).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		logIn("xiaoyu01");
		category.findViewById(R.id.ShitingXiangqing_Bigdianzan).performClick();
		// The favourite is kept on the server as the user's a_collect field, which holds the
		// column id after the first tap.
		assertTrue(AppRun.until(favourites("xiaoyu01", String.valueOf(column.i("id"))), 10000));
		category.findViewById(R.id.ShitingXiangqing_Bigdianzan).performClick();
		// A second tap removes the favourite, leaving a_collect as an empty string.
		assertTrue(AppRun.until(favourites("xiaoyu01", ""), 10000));

		category.findViewById(R.id.ShitingXiangqing_Bigfenxiang).performClick();
		assertTrue(AppRun.until(toast("分享成功了小主~"), 5000));
		// OnekeyShare records the last share, so its text can be checked to mention the column's
		// title.
		assertTrue(String.valueOf(OnekeyShare.getLastShare().get("text")).contains("怀旧金曲"));

		category.findViewById(R.id.ShitingXiangqing_Bigxiazai).performClick();
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(BitterDownMainActivity.class.getName(), download.getComponent().getClassName());
		// The download screen receives the whole programme list of 2 entries, not only one item.
		assertEquals(2, ((java.util.List<?>) download.getSerializableExtra("value")).size());
	}


	// ---------------------------------------------------------------- videos

	@Test
	public void aVideoColumnListsVideosWhosePlayerPlaysListsAndDeletesCommentsAndLikes() throws Exception {
		// Column type 3 makes the category open a video list. All three videos share one 64-byte
		// file.
		Item column = server.addColumn(server.addGroup("音乐").i("id"), "音乐现场", 3);
		String url = server.putFile("1.mp4", new byte[64]);
		Item video = server.addProgram(column.i("id"), "现场一", url);
		int uid = server.addUser("xiaoyu01", "secret1", "小雨").i("id");
		// The comment is posted before the screen opens, so the player must load it from the
		// server.
		comment(video.i("id"), uid, "真好听");

		Activity videos = openColumn(0, false);
		ListView list = (ListView) videos.findViewById(R.id.Viedo_List);
		assertTrue(AppRun.until(rows(list, 1), 10000));
		// pulling down lists a video added since, and so does a second pull
		server.addProgram(column.i("id"), "现场二", url);
		// Each pull is expected to list the video added just before it, raising the rows from 1 to
		// 2 and then to 3.
		StartFrameTest.pull(list, 400);
		assertTrue(AppRun.until(rows(list, 2), 10000));
		server.addProgram(column.i("id"), "现场三", url);
		StartFrameTest.pull(list, 400);
		assertTrue(AppRun.until(rows(list, 3), 10000));
		// Position 1 opens the first video added, as the title check shows.
		list.performItemClick(null, 1, 0);
		final VideoPlayerActivity player = (VideoPlayerActivity) AppRun.open(shadowOf(app).getNextStartedActivity());
		assertEquals("现场一", ((TextView) player.findViewById(R.id.Header_Layout_Title)).getText().toString());

		player.findViewById(R.id.shipinbofang_button).performClick();
		// vv is the player's video view, and its shadow records the path it was given.
		assertEquals(url, shadowOf(player.vv).getVideoPath());
		assertTrue(player.vv.isPlaying());
		player.findViewById(R.id.shipinbofang_button).performClick();
		assertFalse(player.vv.isPlaying());

		// the comment shows; its author deletes it with a long press
		final ListView comments = (ListView) player.findViewById(R.id.Bofang_pinglun_list);
		assertTrue(AppRun.until(rows(comments, 1), 10000));
		assertTrue(AppRun.texts(player).contains("真好听"));
		// Without a logged-in user a long press opens no dialog, or none that is showing.
		comments.getOnItemLongClickListener().onItemLongClick(comments, null, 0, 0);
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		logIn("xiaoyu01");
		comments.getOnItemLongClickListener().onItemLongClick(comments, null, 0, 0);
		// As the comment's author, the user gets a dialog whose positive button deletes it. The
		// deletion is confirmed by polling the server's stored comments until none are left.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertTrue(AppRun.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.stored("comments").isEmpty();
			}
		}, 10000));
		assertEquals("0", text(player, R.id.Yinyue_pingtxt));

		// The like count on screen changes at once, while the server's hits field is polled
		// because it is updated asynchronously.
		player.findViewById(R.id.Yinyue_zanimg).performClick();
		assertEquals("1", text(player, R.id.Yinyue_zantxt));
		assertTrue(AppRun.until(count(video, "hits", 1), 10000));
		player.findViewById(R.id.Yinyue_zhuanimg).performClick();
		assertTrue(AppRun.until(count(video, "m_share", 1), 10000));
		// The share keeps the video URL in a static field of ShareSDKFenxiang, which is checked
		// here.
		assertEquals(url, ShareSDKFenxiang.WechatMomentsvidoeUrl);
		player.findViewById(R.id.Yinyue_xiaimg).performClick();
		assertEquals(BitterDownMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	// ---------------------------------------------------------------- music player

	@Test
	public void theMusicPlayerPlaysPausesShowsProgressAndPostsACommentOnlyForAUserWithText() throws Exception {
		Item column = server.addColumn(server.addGroup("音乐").i("id"), "怀旧金曲", 1);
		String url = song("1.wav");
		Item program = server.addProgram(column.i("id"), "第一期", url);
		server.addUser("xiaoyu01", "secret1", "小雨");
		Activity category = openColumn(0, false);
		ListView programs = (ListView) category.findViewById(R.id.ShitingXiangqing_List);
		assertTrue(AppRun.until(rows(programs, 1), 10000));
		// Position 0 picks the only programme.
		programs.performItemClick(null, 0, 0);
		YinyueBofangActivity player = (YinyueBofangActivity) AppRun.open(shadowOf(app).getNextStartedActivity());

		SeekBar bar = (SeekBar) player.findViewById(R.id.music_progress);
		player.findViewById(R.id.yinyuebofangview_start).performClick();
		// Playback is started asynchronously, so the test polls until the player reports playing.
		assertTrue(AppRun.until(playing(true), 10000));
		assertEquals(url, PlayerManager.playerManager.getmMusic().getUrl());
		// Idling the main looper for 20 seconds moves the clock. The bar is expected at 20 give or
		// take 1, so it counts seconds; the file was registered as 100000 ms long, so it does not
		// end during the 30 seconds played here.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertEquals(20, bar.getProgress(), 1);
		AppRun.settle(2000); // taps within two seconds count as one
		player.findViewById(R.id.yinyuebofangview_start).performClick();
		assertTrue(playing(false).call());
		// While playback is paused, the bar must stay at this value through the next 20 seconds.
		int paused = bar.getProgress();
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertEquals(paused, bar.getProgress());
		AppRun.settle(2000);
		player.findViewById(R.id.yinyuebofangview_start).performClick();
		assertTrue(playing(true).call());
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		// After the resume, 10 more seconds must move the bar from the paused value by 10, give or
		// take 1.
		assertEquals(paused + 10, bar.getProgress(), 1);

		// a comment: the login screen first, then an empty one the server refuses, then one it keeps
		player.findViewById(R.id.Yinyue_pingimg).performClick();
		// The comment screen is started with a plain start. Its intent is kept so that the result
		// can be handed back to the player.
		Intent toComment = shadowOf(app).getNextStartedActivity();
		Activity comment = AppRun.open(toComment);
		comment.findViewById(R.id.Header_Layout_More).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		logIn("xiaoyu01");
		comment.findViewById(R.id.Header_Layout_More).performClick();
		assertTrue(AppRun.until(toast("评论失败了小主..."), 10000));
		((EditText) comment.findViewById(R.id.YijianFankui_editText)).setText("经典");
		comment.findViewById(R.id.Header_Layout_More).performClick();
		assertTrue(AppRun.until(finished(comment), 10000));
		// The result is handed over by hand, after which the player reloads its comments and shows
		// 1.
		shadowOf(player).receiveResult(toComment, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
		assertTrue(AppRun.until(rows((ListView) player.findViewById(R.id.Bofang_pinglun_list), 1), 10000));
		assertTrue(AppRun.texts(player).contains("经典"));
		assertEquals("1", text(player, R.id.Yinyue_pingtxt));
		// The stored comment carries the user's nickname as uname.
		assertEquals("小雨", server.stored("comments").get(0).s("uname"));

		player.findViewById(R.id.Yinyue_zhuanimg).performClick();
		assertTrue(AppRun.until(count(program, "m_share", 1), 10000));
		// For music the share uses a separate static field, WechatMomentsmusicUrl.
		assertEquals(url, ShareSDKFenxiang.WechatMomentsmusicUrl);
		player.findViewById(R.id.Yinyue_xiaimg).performClick();
		assertEquals(BitterDownMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The download tap counts on the server as d_hits, and the player's download count shows
		// 1.
		assertTrue(AppRun.until(count(program, "d_hits", 1), 10000));
		assertEquals("1", text(player, R.id.Yinyue_xiatxt));
	}

	// ---------------------------------------------------------------- live channels

	@Test
	public void theFrameTitleOpensTheChannelsWhichPlayAndPauseAlsoFromTheNotification() throws Exception {
		String live = song("live.wav");
		server.addChannel("轻松调频", live);
		server.addChannel("英语综合", song("live2.wav"));
		// The frame is stored in the field so that helpers and later steps can reach it.
		frame = AppRun.start(FrameActivity.class);
		frame.findViewById(R.id.FrameTop_Title).performClick();
		// A controller is kept instead of a started activity so that the screen can be paused,
		// stopped and destroyed at the end of the test.
		ActivityController<MMSActivity> screen = Robolectric.buildActivity(MMSActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		Activity channels = screen.get();
		final ListView list = (ListView) channels.findViewById(R.id.show_mms_play_view);
		assertTrue(AppRun.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getChildCount() == 2;
			}
		}, 10000));
		assertTrue(AppRun.texts(channels).contains("英语综合"));

		final PlayManager pm = PlayManager.getInstance(app);
		// imageButton1 on the first row plays the first channel.
		list.getChildAt(0).findViewById(R.id.imageButton1).performClick();
		assertTrue(AppRun.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Playback is confirmed only when PlayManager is not stopped and plays the first
				// channel's URL.
				return !pm.isStop() && live.equals(pm.getPlayUrl());
			}
		}, 10000));
		Notification shown = notification();
		// Tapping the notification must bring back the channel list.
		assertEquals(MMSActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		// the notification's pause button pauses the channel, the row's button plays it again
		button("com.kuse.player.pause.broadcast.mms").send();
		assertTrue(AppRun.until(paused(pm, true), 5000));
		list.getChildAt(0).findViewById(R.id.imageButton1).performClick();
		assertTrue(AppRun.until(paused(pm, false), 5000));
		assertFalse(pm.isStop());

		// the closed list lets go of its receiver for the note's buttons
		screen.pause().stop().destroy();
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			// startsWith also catches inner and anonymous classes of MmsAdapter, whose names begin
			// with the adapter's name followed by a dollar sign.
			assertFalse(receiver.getBroadcastReceiver().getClass().getName().startsWith(MmsAdapter.class.getName()));
		}
	}

	@Test
	public void aRandomItemOfTheListenTabPlaysInThePlayerServiceWhichTheNotificationPausesAndResumes() throws Exception {
		int group = server.addGroup("音乐").i("id");
		server.addColumn(group, "怀旧金曲", 1);
		// The second item of the group is a column of type 2. Tapping its play icon plays it in
		// place instead of opening a screen.
		Item random = server.addColumn(group, "随便听听", 2);
		String url = song("r.wav");
		server.addProgram(random.i("id"), "第一首", url);
		openColumn(1, true);
		assertTrue(AppRun.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// PlayerService keeps its media player in a static field, which is null until
				// playback starts.
				return PlayerService.mMediaPlayer != null && PlayerService.mMediaPlayer.isPlaying();
			}
		}, 10000));
		assertTrue(AppRun.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(notification()).contains("正在播放   第一首");
			}
		}, 5000));

		button("com.kuse.player.pause.broadcast").send();
		// The broadcast is handled asynchronously, so a short pause comes before the checks.
		AppRun.settle(50);
		assertFalse(PlayerService.mMediaPlayer.isPlaying());
		// A paused track is expected to have status 2.
		assertEquals(2, PlayerManager.playerManager.getmMusic().getCurrentStatus());
		assertTrue(texts(notification()).contains("暂停播放   第一首"));
		// The same button resumes a paused track.
		button("com.kuse.player.pause.broadcast").send();
		AppRun.settle(50);
		assertTrue(PlayerService.mMediaPlayer.isPlaying());

		// after a stop the note's button finds nothing to play
		PlayerManager.playerManager.release();
		// After release the button finds nothing to resume and must not create a player.
		button("com.kuse.player.pause.broadcast").send();
		AppRun.settle(50);
		assertNull(PlayerService.mMediaPlayer);
	}

	@Test
	public void withoutTheServerTheChannelListSaysSoAndCloses() throws Exception {
		// Port 0 picks a free port. Closing the socket at once leaves that port with nothing
		// listening, so requests to it fail to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		String saved = URLModel.MMS_Url;
		// The channel URL is a static field. It is replaced only for this test and restored in the
		// finally block.
		URLModel.MMS_Url = "http://127.0.0.1:" + closed.getLocalPort() + "/index.php?m=index&a=channel";
		try {
			Activity channels = AppRun.start(MMSActivity.class);
			assertTrue(AppRun.until(toast("小主，断网了哦，快去连接网络吧"), 10000));
			assertTrue(channels.isFinishing());
		} finally {
			URLModel.MMS_Url = saved;
		}
	}

	// ---------------------------------------------------------------- helpers

	private FrameActivity frame;

	/** Starts the app's frame, orders the month the listen tab needs and opens it; returns its screen. */
	private ShitingActivity listenTab() {
		// A new frame is started on each call and kept in the field.
		frame = AppRun.start(FrameActivity.class);
		frame.findViewById(R.id.FrameBottemShiting).performClick();
		StartFrameTest.order();
		// The wait is capped at 2000 ms and its result is not checked, so the second tap happens
		// either way.
		AppRun.until(toast("订购成功!"), 2000);
		frame.findViewById(R.id.FrameBottemShiting).performClick();
		// The tab's activity is looked up by the id its frame gave it.
		return (ShitingActivity) frame.getLocalActivityManager().getActivity("ActivityShiting");
	}

	/** The listen tab's first group's item at index: its picture (or, with status, its play icon) is tapped. */
	private Activity openColumn(final int index, boolean status) throws Exception {
		final ShitingActivity tab = listenTab();
		final ListView groups = (ListView) tab.findViewById(R.id.shiting_main_list);
		// Items are laid out asynchronously, so the test polls until the item at the given index
		// exists.
		assertTrue(AppRun.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return child(groups, index) != null;
			}
		}, 10000));
		View item = child(groups, index);
		item.findViewById(status ? R.id.shitingitem_play_status : R.id.shitingitem_hor_img).performClick();
		// A tap on the play icon plays in place, so the tab itself is returned. A tap on the
		// picture opens a screen, which is returned instead.
		if (status) {
			return tab;
		}
		return AppRun.open(shadowOf(app).getNextStartedActivity());
	}

	private static View child(ListView groups, int index) {
		// With no rows laid out there is nothing to search yet. Returning null lets the caller
		// keep polling.
		if (groups.getChildCount() == 0) {
			return null;
		}
		// Only the first group's row is searched. The first child of its horizontal list holds the
		// items.
		HorizontalListView row = (HorizontalListView) groups.getChildAt(0).findViewById(R.id.shiting_main_itemshu_list);
		ViewGroup items = (ViewGroup) row.getChildAt(0);
		// The result is null while fewer items than index plus one are laid out.
		return items.getChildCount() > index ? items.getChildAt(index) : null;
	}

	private Notification notification() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by the id it was posted with, which is the value of
		// R.drawable.ezfm_icon.
		return shadowOf(nm).getNotification(R.drawable.ezfm_icon);
	}

	private String texts(Notification n) {
		// The notification's RemoteViews are inflated into a throwaway FrameLayout so that the
		// text view can be read.
		View view = n.contentView.apply(app, new FrameLayout(app));
		return ((TextView) view.findViewById(R.id.Com_Kuse_Player_Text)).getText().toString();
	}

	/** The PendingIntent of a notification button, by the broadcast it sends. */
	private PendingIntent button(String action) {
		// FLAG_NO_CREATE returns only a PendingIntent the app already made for this action with
		// request code 0, and null otherwise, so a missing button fails the test when send is
		// called.
		return PendingIntent.getBroadcast(app, 0, new Intent(action), PendingIntent.FLAG_NO_CREATE);
	}

	private static Callable<Boolean> paused(final PlayManager pm, final boolean yes) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pm.isPause() == yes;
			}
		};
	}

	private static Callable<Boolean> playing(final boolean yes) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The player is null until playback has been set up, and the check treats that as
				// not matching.
				Player player = PlayerManager.playerManager.getmyPlayer();
				return player != null && player.mediaPlayer.isPlaying() == yes;
			}
		};
	}

	private static Callable<Boolean> finished(final Activity activity) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	private Callable<Boolean> count(final Item program, final String key, final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The item is read again on each call, so the Callable sees the server's current
				// count.
				return program.i(key) == n;
			}
		};
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A comment the user posted before (as the comment screen posts it). */
	private static void comment(int programId, int uid, String text) throws Exception {
		List<PostInfo> form = new ArrayList<PostInfo>();
		// The keys and values alternate in one array, which the loop below splits into pairs by
		// stepping 2.
		String[] kv = { "act", "seecomment", "cont_id", "" + programId, "content", text, "uid", "" + uid };
		for (int i = 0; i < kv.length; i += 2) {
			PostInfo p = new PostInfo();
			p.setKey(kv[i]);
			p.setValue(kv[i + 1]);
			form.add(p);
		}
		// The response is accepted only when its text contains a status of 1.
		assertTrue(new MyPost().doPost(URLModel.PINGLUN, form).contains("\"status\":1"));
	}

	private String song(String name) {
		String url = server.putFile(name, new byte[64]);
		// Robolectric's MediaPlayer shadow needs media info for a data source before it can play
		// it. The file is registered as 100000 ms long with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(100000, 0));
		return url;
	}

	private void logIn(String name) throws Exception {
		// The user must already exist on the server, because its record is parsed into
		// StaticModel.USERINFO.
		StaticModel.USERINFO = UserJson.getUserInfo(new JSONObject(server.user(name).toString()));
	}

	private Callable<Boolean> favourites(final String name, final String ids) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The comparison is exact, so an empty string means no favourites at all.
				return server.user(name).s("a_collect").equals(ids);
			}
		};
	}

	private static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		};
	}

	private static Callable<Boolean> visible(final View view) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.getVisibility() == View.VISIBLE;
			}
		};
	}

	private static Callable<Boolean> rows(final ListView list, final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListAdapter adapter = list.getAdapter();
				// Header and footer views count in the adapter but are not items, so they are
				// subtracted before the comparison.
				return adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
			}
		};
	}
}

/*
 * Robolectric tests that drive the app from launch through its main screen against the stub
 * server. Before each test, the static login, the ad flag and the player are cleared, and a sticky
 * connectivity broadcast is sent. After each test, the stubbed QQ account and the billing answer
 * are reset. Splash tests seed the shared preferences that choose first run or later run and the
 * login method, let two seconds of looper time pass, then poll for the outcome. Frame tests cover
 * tab hosting, live radio, the ad, the menu, the paid listen tab and the recommend feed, with
 * small Callable factories serving as AppRun.until conditions.
 */
package cn.calsavia.easyfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.service.PlayerManager;
import cn.calsavia.easyfm.utils.PreferencesUtils;
import cn.calsavia.easyfm.view.MyPagerGalleryView;
import cn.calsavia.easyfm.view.XListView;
import cn.rallera.ezfm.activity.AudioActivity;
import cn.rallera.ezfm.activity.NewsActivity;
import cn.rallera.ezfm.activity.VideoActivity;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.framework.ShareSDK;

import com.cmsc.cmmusic.common.CPManagerInterface;
import com.pelvolio.R;
import com.pelvolio.testing.AppRun;
import com.selririx.wolfcoder.shrinkmenu.ShrinkMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.EasyfmServer;

/** The splash and auto-login (StartActivity), the main frame (FrameActivity), the recommend tab (TuijianActivity). */
@RunWith(RobolectricTestRunner.class)
public class StartFrameTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Started for every test instance. The splash and the tabs talk to it, and its call log shows
	 * what each login sent.
	 */
	private final EasyfmServer server = EasyfmServer.start();

	@Before
	public void clean() {
		// Static login state, the ad flag and the player survive between tests in one JVM. Each
		// test therefore starts logged out and with no player.
		StaticModel.USERINFO = null;
		StaticModel.zhuyeguanggao = true;
		PlayerManager.playerManager = null;
		// the system's sticky connectivity broadcast, which the tabs load on
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@After
	public void signOut() {
		// Removes the QQ account stored in the ShareSDK stub, so later splashes find none.
		ShareSDK.setAccount(QZone.NAME, null, null, null, null, 0);
		// Puts the billing stub back to its unpaid answer, which the listen-tab test replaces with
		// success.
		CPManagerInterface.setAnswer(CPManagerInterface.UNPAID_CODE, CPManagerInterface.UNPAID_MSG);
	}

	// ---------------------------------------------------------------- splash

	@Test
	public void firstRunWritesTheFlagAsksForTheShortcutAndOpensTheFrame() {
		splash();
		assertTrue(AppRun.until(started(FrameActivity.class), 10000));

		// A first run writes false under isFirstRun. True is the default when the flag is absent.
		assertFalse(app.getSharedPreferences("ezfmShare", 0).getBoolean("isFirstRun", true));
		// A first run asks the launcher for a home-screen shortcut and makes no login call.
		assertTrue(broadcasts("com.android.launcher.action.INSTALL_SHORTCUT") > 0);
		assertTrue(server.calls("member/login").isEmpty());
	}

	@Test
	public void laterRunLogsInWithTheSavedPasswordAndTellsTheApp() {
		server.addUser("xiaoyu01", "secret1", "小雨");
		// Method 0 is the saved name-and-password login.
		laterRun(0, "xiaoyu01", "secret1");

		splash();
		assertTrue(AppRun.until(started(FrameActivity.class), 10000));
		// The frame can open before the login finishes, so the user is awaited separately.
		assertTrue(AppRun.until(loggedIn(), 10000));

		assertEquals("小雨", StaticModel.USERINFO.getNickname());
		// The saved password is sent as stored.
		assertEquals("secret1", server.calls("member/login").get(0).get("password"));
		// Exactly one WODEINFO broadcast tells the rest of the app about the login, and a later
		// run asks for no shortcut.
		assertEquals(1, broadcasts("cn.cri.easyfm.WODEINFO"));
		assertEquals(0, broadcasts("com.android.launcher.action.INSTALL_SHORTCUT"));
	}

	@Test
	public void laterRunWithSavedQQSignsInThroughThePlatform() {
		// A stored QQ account with id qq-77 and token tok, which the splash reads from the
		// platform instead of saved credentials.
		ShareSDK.setAccount(QZone.NAME, "qq-77", "企鹅", "http://img/q.png", "tok", System.currentTimeMillis());
		// Method 1 is QQ. Name and password stay empty.
		laterRun(1, "", "");

		splash();
		assertTrue(AppRun.until(loggedIn(), 10000));

		assertEquals("企鹅", StaticModel.USERINFO.getNickname());
		Map<String, String> sent = server.calls("member/qqlogin").get(0);
		// The server receives the platform's user id and token, not a password.
		assertEquals("qq-77", sent.get("uid"));
		assertEquals("tok", sent.get("access_token"));
	}

	@Test
	public void aWrongSavedPasswordOrAWeiboWithoutAccountLeavesTheUserUnknown() {
		server.addUser("xiaoyu01", "secret1", "小雨");
		// A wrong password ends in the failure toast.
		laterRun(0, "xiaoyu01", "wrong");
		splash();
		assertTrue(AppRun.until(toast("登陆失败了小主~"), 10000));

		// Method 2 with no platform account also fails, and no sinalogin request is made.
		laterRun(2, "", "");
		splash();
		assertTrue(AppRun.until(toast("登陆失败"), 10000));

		// Neither run sets the user or broadcasts a login.
		assertNull(StaticModel.USERINFO);
		assertEquals(0, broadcasts("cn.cri.easyfm.WODEINFO"));
		assertTrue(server.calls("member/sinalogin").isEmpty());
	}

	/** Starts the splash and lets its two seconds pass. */
	private static void splash() {
		AppRun.start(StartActivity.class);
		// Advances the paused main looper by two seconds, running the splash's delayed tasks that
		// fall due in that window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private void laterRun(int method, String name, String password) {
		// isFirstRun false sends the splash down the login path. commit writes synchronously
		// before the splash starts.
		app.getSharedPreferences("ezfmShare", 0).edit().putBoolean("isFirstRun", false).commit();
		// The login method and credentials go under the keys the splash reads.
		PreferencesUtils.setParam(app, "loginStype", method);
		PreferencesUtils.setParam(app, "userName", name);
		PreferencesUtils.setParam(app, "passWord", password);
	}

	// ---------------------------------------------------------------- main frame

	@Test
	public void theFrameHostsTheTabsPlaysTheLiveRadioShowsTheAdAndOpensTheMenu() throws Exception {
		// A 64-byte file served by the stub. Playback goes through ShadowMediaPlayer, so its
		// content is never decoded.
		String live = server.putFile("live.wav", new byte[64]);
		// Registers the URL with ShadowMediaPlayer as 600000 ms (ten minutes) long with no
		// preparation delay, so preparing and playing it succeed.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(live), new ShadowMediaPlayer.MediaInfo(600000, 0));
		// The first channel, whose name appears in the top bar.
		server.addChannel("轻松调频", live);
		server.addAd("app", "开屏", "http://ad.example/");
		final FrameActivity frame = AppRun.start(FrameActivity.class);

		// Each of the five tabs is hosted as a local activity under its own id.
		assertTrue(frame.getLocalActivityManager().getActivity("ActivityTuijian") instanceof TuijianActivity);
		assertTrue(frame.getLocalActivityManager().getActivity("ActivityShiting") instanceof ShitingActivity);
		assertTrue(frame.getLocalActivityManager().getActivity("ActivityLewan") instanceof LewanActivity);
		assertTrue(frame.getLocalActivityManager().getActivity("ActivityShangdian") instanceof ShopFirstActivity);
		assertTrue(frame.getLocalActivityManager().getActivity("ActivityWode") instanceof WodeActivity);
		frame.findViewById(R.id.FrameBottemLewan).performClick();
		// The pager shows the chosen tab by holding that tab's window decor view as its first
		// child.
		assertEquals(tab(frame, "ActivityLewan"), pager(frame).getChildAt(0));
		frame.findViewById(R.id.FrameBottemWode).performClick();
		assertEquals(tab(frame, "ActivityWode"), pager(frame).getChildAt(0));

		// the server's ad shows; closing it hides it
		final View ad = frame.findViewById(R.id.Shiting_Xiangqing_adLayout);
		assertTrue(AppRun.until(visible(ad), 10000));
		frame.findViewById(R.id.Shiting_Xiangqing_adClose).performClick();
		assertEquals(View.GONE, ad.getVisibility());

		// the top bar plays the first channel, then pauses it
		final TextView title = (TextView) frame.findViewById(R.id.FrameTop_Title);
		final View play = frame.findViewById(R.id.FrameTop_Menu);
		// Each poll clicks play once more, and the wait stops as soon as the title reads live.
		assertTrue(AppRun.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				play.performClick();
				return title.getText().toString().equals("轻松调频(直播中)");
			}
		}, 10000));
		// The player itself is then polled until it reports playing.
		assertTrue(AppRun.until(playing(true), 10000));
		// A second click pauses: the title switches to the paused form, and the player stops.
		play.performClick();
		assertEquals("轻松调频(暂停中)", title.getText().toString());
		assertFalse(playing(true).call());

		// "+" opens the menu; its items open news, audio and video
		ShrinkMenu menu = (ShrinkMenu) frame.findViewById(R.id.Frame_more_Menu);
		// The menu holds its three items at child indexes 0 to 2, and the + button after them at
		// index screens.length, which is 3.
		Class<?>[] screens = { NewsActivity.class, AudioActivity.class, VideoActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// + is clicked every round so the items are visible again before one is tapped.
			menu.getChildAt(screens.length).performClick();
			assertEquals(View.VISIBLE, menu.getChildAt(i).getVisibility());
			menu.getChildAt(i).performClick();
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void theListenTabNeedsTheMonthlyOrderWhichAFailedOrderLeavesLocked() {
		FrameActivity frame = AppRun.start(FrameActivity.class);

		// The listen tab first needs the monthly order. With the billing stub at its unpaid
		// default, both dialogs lead to a failure toast.
		frame.findViewById(R.id.FrameBottemShiting).performClick();
		order();
		assertTrue(AppRun.until(toast("订购失败，请重试!"), 5000));
		// After the failed order, the pager still shows the recommend tab.
		assertEquals(tab(frame, "ActivityTuijian"), pager(frame).getChildAt(0));

		// From here the billing stub answers with code 000000, and the order succeeds.
		CPManagerInterface.setAnswer("000000", "成功");
		frame.findViewById(R.id.FrameBottemShiting).performClick();
		order();
		assertTrue(AppRun.until(toast("订购成功!"), 5000));
		// Once ordered, a further click opens the listen tab.
		frame.findViewById(R.id.FrameBottemShiting).performClick();
		assertEquals(tab(frame, "ActivityShiting"), pager(frame).getChildAt(0));
	}

	/** Confirms the two order dialogs. */
	static void order() {
		// Reads the latest dialog each round, since confirming the first brings up the second. The
		// 50 ms settle lets it appear.
		for (int i = 0; i < 2; i++) {
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppRun.settle(50);
		}
	}

	// ---------------------------------------------------------------- recommend tab

	@Test
	public void recommendTabShowsBannerAndFeedRefreshesAndOpensEachKind() throws Exception {
		// A column of kind 1 in a new group. Its pid is reused so the second column shares its
		// parent.
		EasyfmServer.Item audio = server.addColumn(server.addGroup("音乐").i("id"), "怀旧金曲", 1);
		server.recommend(audio);
		// A kind-3 column under the same parent.
		server.recommend(server.addColumn(audio.i("pid"), "音乐现场", 3));
		server.recommend(server.addActivity("周末音乐会", 1));
		server.recommend(server.addGoods("纪念杯", 50));
		final EasyfmServer.Item ad = server.addAd("recommend", "欢迎收听", "http://ad.example/");
		FrameActivity frame = AppRun.start(FrameActivity.class);
		final TuijianActivity tuijian = (TuijianActivity) frame.getLocalActivityManager().getActivity("ActivityTuijian");
		final XListView list = (XListView) tuijian.findViewById(R.id.Main_waterpulllist);
		// Four recommended items give four rows, counted without the list's header and footer
		// views.
		assertTrue(AppRun.until(rows(list, 4), 10000));
		assertTrue(AppRun.texts(tuijian).contains("怀旧金曲"));

		// the banner shows the server's ad; a tap is reported and opens its page
		assertTrue(AppRun.texts(tuijian).contains("欢迎收听"));
		MyPagerGalleryView banner = (MyPagerGalleryView) tuijian.findViewById(R.id.mMyPagerGalleryViewery);
		// The tap passes a null view and the banner's current position. The app opens the ad URL
		// and reports the click, which the server counts on the ad item.
		banner.performItemClick(null, banner.getSelectedItemPosition(), 0);
		assertEquals("http://ad.example/", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(AppRun.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ad.i("clicks") == 1;
			}
		}, 10000));

		Class<?>[] opens = { ShitingXiangqingActivity.class, ShitingShipinActivity.class, LewanDetailActivity.class,
				ShopInfoActivity.class };
		for (int i = 0; i < opens.length; i++) {
			// Data rows begin at adapter position 2, after the list's header views, so item i sits
			// at i + 2. In order they are the kind-1 column, the kind-3 column, the activity and
			// the goods.
			list.performItemClick(null, i + 2, 0);
			assertEquals(opens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}

		// pulling down refetches the feed
		server.recommend(server.addGoods("帆布包", 80));
		// A 400-pixel drag down triggers a refresh: a second call to index/recommend, which brings
		// the new goods as a fifth row.
		pull(list, 400);
		assertTrue(AppRun.until(rows(list, 5), 10000));
		assertEquals(2, server.calls("index/recommend").size());

		// losing the network is told and keeps the feed
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the broadcast reports the loss. The app toasts but neither
		// refetches nor clears the five rows.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(AppRun.until(toast("主人,断网了哦~"), 5000));
		assertEquals(2, server.calls("index/recommend").size());
		assertTrue(rows(list, 5).call());
	}

	static void pull(View list, int dy) {
		// Feeds a down, move and up gesture straight to onTouchEvent, all stamped with the same
		// time. The move and the up sit dy pixels below the down point.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}

	// ---------------------------------------------------------------- helpers

	private static View tab(FrameActivity frame, String id) {
		return frame.getLocalActivityManager().getActivity(id).getWindow().getDecorView();
	}

	private static android.view.ViewGroup pager(FrameActivity frame) {
		return (android.view.ViewGroup) frame.findViewById(R.id.FrameLayoutPager);
	}

	/**
	 * Counts every broadcast the application sent with that action during the whole test, so
	 * repeated splashes add up.
	 */
	private int broadcasts(String action) {
		int n = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				n++;
			}
		}
		return n;
	}

	private Callable<Boolean> started(final Class<? extends Activity> type) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Peeks without removing, so the started intent stays queued for later checks.
				// Returns true once the next started activity is of the given type.
				Intent next = shadowOf(app).peekNextStartedActivity();
				return next != null && next.getComponent().getClassName().equals(type.getName());
			}
		};
	}

	private static Callable<Boolean> loggedIn() {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return StaticModel.USERINFO != null;
			}
		};
	}

	private static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// showedToast looks at every toast shown so far, not only the latest, so an
				// earlier match still counts.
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

	private static Callable<Boolean> playing(final boolean yes) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Checks the shared PlayerManager's player. The yes argument chooses whether
				// playing or stopped is awaited.
				PlayerManager plm = PlayerManager.playerManager;
				return plm.getmyPlayer() != null && plm.getmyPlayer().mediaPlayer.isPlaying() == yes;
			}
		};
	}

	private static Callable<Boolean> rows(final ListView list, final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Counts data rows only: the adapter count minus header and footer views.
				return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
			}
		};
	}
}

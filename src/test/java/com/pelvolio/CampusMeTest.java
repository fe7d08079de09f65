/*
 * Drives the me tab, and the screens its menu opens, through a real MainActivity under
 * Robolectric, backed by a stub CampusServer. Each test seeds the server, logs in through meTab,
 * and clicks views by id. It then checks three things: the texts on screen, the intent the click
 * started, and the records the server holds afterwards. Asynchronous results are awaited with
 * AppRun.until, bounded by the 5000 passed to it. setUp and tearDown both install fresh tab
 * fragments, and tearDown destroys the controller kept in main, so no page or activity carries
 * over to the next test.
 */
package com.pelvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolio.dialog.CheckVersionDialog;
import com.pelvolio.fragments.FragmentConstants;
import com.pelvolio.fragments.NewFragment;
import com.pelvolio.network.DRApplication;
import com.pelvolio.testing.AppRun;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.CampusServer;

/** The campus me tab: its menu and sign-in, the profile, the timetable, the coin mall, recommended students, settings. */
@RunWith(RobolectricTestRunner.class)
public class CampusMeTest {

	/**
	 * PHONE is both the login name used by meTab and the key for every server.user lookup, so the
	 * logged-in client and the checked server record are always the same account.
	 */
	private static final String PHONE = "13800000000";
	/**
	 * JUnit builds a new instance for each test, so each test starts its own stub server.
	 */
	private final CampusServer server = CampusServer.start();
	/**
	 * Set by meTab and left null in a test that never logs in; tearDown checks for null before
	 * destroying it.
	 */
	private ActivityController<MainActivity> main;
	/**
	 * school and me are seeded in setUp; tests build on them, for example by changing me's
	 * schoolMoney or by pointing a friend's recommend field at me's id.
	 */
	private CampusServer.Rec school;
	private CampusServer.Rec me;

	@Before
	public void setUp() throws Exception {
		// the tab's page lives as long as the process; a page that showed banners keeps its old child manager
		FragmentConstants.Tab.TAB_HOME.fragment = new NewFragment();
		// The me tab's page is replaced in the same way, so a profile fragment shown by an earlier
		// test is not reused.
		FragmentConstants.Tab.TAB_MSG.fragment = new PersonInfoFragment();
		school = server.addSchool("示例大学");
		// The student belongs to the school just added, which is why the recommendation list later
		// shows that school's name.
		me = server.addUser(PHONE, "123456", "小明", school.s("id"));
		// Registers PHONE with the chat SDK before meTab logs in.
		EMChatManager.getInstance().createAccountOnServer(PHONE, "111111");
	}

	@After
	public void tearDown() {
		// main is still null if the test failed before calling meTab.
		if (main != null) {
			// The controller must run pause, stop, destroy in this order.
			main.pause().stop().destroy();
		}
		// The fragments are reset after the test as well, so later tests do not inherit pages this
		// one showed.
		FragmentConstants.Tab.TAB_HOME.fragment = new NewFragment();
		FragmentConstants.Tab.TAB_MSG.fragment = new PersonInfoFragment();
	}

	@Test
	public void theMeTabSignsInOnceADayAndItsMenuOpensTheScreens() throws Exception {
		MainActivity activity = meTab();
		// Before signing in, the balance shown next to the sign-in prompt is 0.
		assertTrue(AppRun.texts(activity).contains("\n0\n点击签到\n我的课程表\n"));
		activity.findViewById(R.id.sign).performClick();
		// One sign-in raises the balance to 1, both on screen and in the server's record.
		assertTrue(AppRun.until(() -> AppRun.texts(activity).contains("\n1\n获取成功\n"), 5000));
		assertEquals(1, server.user(PHONE).i("schoolMoney"));
		// A second tap on the same day only shows the already-signed toast, and the server balance
		// stays at 1.
		activity.findViewById(R.id.sign).performClick();
		assertEquals("今天已签到", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.user(PHONE).i("schoolMoney"));

		// entries and screens are parallel arrays: entries[i] must start screens[i], so both
		// arrays need the same order and length.
		int[] entries = { R.id.cource, R.id.collect, R.id.shop, R.id.map, R.id.recommend, R.id.setting };
		Class<?>[] screens = { MyCourseActivity.class, MyCollectActivity.class, ProductActivity.class,
				CampusMapActivity.class, RecommendActivity.class, SettingActivity.class };
		for (int i = 0; i < entries.length; i++) {
			activity.findViewById(entries[i]).performClick();
			// Each click is checked against the intent it started, one pair at a time.
			assertEquals(screens[i].getName(), AppRun.nextStarted().getComponent().getClassName());
		}
		// The map is opened for real, to check that its screen holds nothing but its title.
		activity.findViewById(R.id.map).performClick();
		assertEquals("校内地图\n", AppRun.texts(AppRun.open(AppRun.nextStarted())));
		activity.findViewById(R.id.share).performClick();
		// The share click starts a wrapper whose EXTRA_INTENT holds the real share intent, as a
		// chooser does; that intent's text must end with the share page address.
		Intent share = AppRun.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://share.campus-app.example/weixin.html"));
	}

	@Test
	public void theProfileTakesASchoolWithDepartmentAndMajorAndACroppedPhoto() throws Exception {
		// Seeds a second school with two levels. The department is added with parent "-1", and the
		// major names the department's id as its parent.
		CampusServer.Rec other = server.addSchool("理工大学");
		CampusServer.Rec department = server.addStruct(other.s("id"), "1", "计算机学院", "-1");
		server.addStruct(other.s("id"), "2", "软件工程", department.s("id"));
		MainActivity activity = meTab();
		// The header's right button opens the profile editor.
		activity.findViewById(R.id.right).performClick();
		PersonEditActivity edit = (PersonEditActivity) AppRun.open(AppRun.nextStarted());
		((EditText) edit.findViewById(R.id.name)).setText("小明明");

		// Row 1 of the school list is the second school, as the saved schoolName proves. Changing
		// the school resets the department field to its prompt.
		choose(edit, R.id.school, 1);
		assertEquals("请选择系别", ((TextView) edit.findViewById(R.id.department)).getText().toString());
		// Committing with no department chosen is refused with a toast, and the editor stays open.
		edit.findViewById(R.id.commit).performClick();
		assertEquals("请选择", ShadowToast.getTextOfLatestToast());
		choose(edit, R.id.department, 0);
		choose(edit, R.id.profession, 0);
		edit.findViewById(R.id.commit).performClick();
		// The editor finishes only after the save. The server then holds all four fields, and the
		// app's client object carries the new name.
		assertTrue(AppRun.until(edit::isFinishing, 5000));
		CampusServer.Rec user = server.user(PHONE);
		assertEquals("小明明 理工大学 计算机学院 软件工程", user.s("name") + " " + user.s("schoolName") + " "
				+ user.s("department") + " " + user.s("major"));
		assertEquals("小明明", DRApplication.getInstance().getClient().name);

		// A fresh editor is started for the photo flow.
		edit = AppRun.start(PersonEditActivity.class);
		edit.findViewById(R.id.picture).performClick();
		// The picture dialog's select_phone option starts a pick-for-result.
		ShadowDialog.getLatestDialog().findViewById(R.id.select_phone).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		// The pick result points at a 4×4 PNG in the cache dir. Returning it makes the editor
		// start the crop screen next.
		File photo = png(new File(edit.getCacheDir(), "photo.png"));
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
		// the crop screen writes the square picture where it was told to
		png(new File(Uri.parse(crop.getParcelableExtra("output").toString()).getPath()));
		// An OK result with an empty intent is enough to finish the crop step. The upload then
		// leaves the server user with a non-empty imageUrl.
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertTrue(AppRun.until(() -> !server.user(PHONE).s("imageUrl").isEmpty(), 5000));
	}

	@Test
	public void aCourseFoundOrCreatedIsAddedToTheWeekAndShowsItsDetail() throws Exception {
		// This server course should be found by the later search for "数".
		server.addCourse("高等数学", "王老师", "A101");
		meTab().findViewById(R.id.cource).performClick();
		ActivityController<MyCourseActivity> screen = Robolectric.buildActivity(MyCourseActivity.class, AppRun.nextStarted()).setup();
		MyCourseActivity week = screen.get();
		ViewGroup grid = (ViewGroup) week.findViewById(R.id.courses);
		TextView cell = (TextView) ((ViewGroup) grid.getChildAt(2 * 2)).getChildAt(3 + 2 * 1);
		assertEquals("+", cell.getText().toString());
		cell.performClick();
		AddCourseActivity add = (AddCourseActivity) AppRun.open(AppRun.nextStarted());
		((EditText) add.findViewById(R.id.keywords)).setText("线性代数");
		add.findViewById(R.id.query).performClick();
		// Searching an unknown name gives a "not found" toast and reveals the pane for creating a
		// course.
		assertTrue(AppRun.until(() -> "无法找到课程".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(View.VISIBLE, add.findViewById(R.id.add_couse_pane).getVisibility());

		add.findViewById(R.id.add_course).performClick();
		Dialog create = ShadowDialog.getLatestDialog();
		type(create, R.id.name, "线性代数");
		type(create, R.id.teacher, "李老师");
		// Week 19 lies above the allowed range of 1 to 18, so it is refused with a toast.
		type(create, R.id.week, "19");
		type(create, R.id.number, "2");
		type(create, R.id.roomNo, "B202");
		create.findViewById(R.id.confirm).performClick();
		assertEquals("请输入1-18周数", ShadowToast.getTextOfLatestToast());
		// An eleven-digit week is too large for an int. It must be refused with the same toast
		// rather than fail.
		type(create, R.id.week, "99999999999");
		create.findViewById(R.id.confirm).performClick();
		assertEquals("请输入1-18周数", ShadowToast.getTextOfLatestToast());
		type(create, R.id.week, "16");
		create.findViewById(R.id.confirm).performClick();
		// The create dialog closes only once a valid course is accepted.
		assertTrue(AppRun.until(() -> !create.isShowing(), 5000));

		// the search finds the server's course and the new one
		((EditText) add.findViewById(R.id.keywords)).setText("数");
		add.findViewById(R.id.query).performClick();
		ListView found = ((PullToRefreshListView) add.findViewById(R.id.courses)).getRefreshableView();
		// Both names contain "数", so both courses are listed, each with zero students.
		assertTrue(AppRun.until(() -> AppRun.texts(add).contains("高等数学\n已有0位同学添加\n老师：王老师\n"), 5000));
		assertTrue(AppRun.texts(add).contains("线性代数\n已有0位同学添加\n老师：李老师\n"));
		// Tapping add on list child 2 and confirming puts a course into the week; the add screen
		// then finishes. The schedule table's first row records scheduleNo 2.
		found.getChildAt(2).findViewById(R.id.add).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertTrue(AppRun.until(add::isFinishing, 5000));
		assertEquals(2, server.table("schedule").get(0).i("scheduleNo"));

		// Pausing and resuming the week makes it reload, so the new course can appear in the same
		// cell.
		screen.pause().resume();
		TextView added = (TextView) ((ViewGroup) grid.getChildAt(2 * 2)).getChildAt(3 + 2 * 1);
		// A filled cell shows the first character of the course name.
		assertTrue(AppRun.until(() -> "线".equals(added.getText().toString()), 5000));
		added.performClick();
		Dialog look = ShadowDialog.getLatestDialog();
		// Tapping the filled cell opens a detail dialog with the room and teacher typed at
		// creation.
		assertTrue(AppRun.until(() -> "B202".equals(((TextView) look.findViewById(R.id.roomNo)).getText().toString()), 5000));
		assertEquals("李老师", ((TextView) look.findViewById(R.id.teacher)).getText().toString());

		week.findViewById(R.id.right).performClick();
		// The week's share starts its intent asynchronously, so the test waits until something is
		// started.
		assertTrue(AppRun.until(() -> shadowOf(week).peekNextStartedActivity() != null, 5000));
		Intent share = shadowOf(week).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text contains an address under the stub server's /media/upload.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" " + server.base() + "/media/upload"));
	}

	@Test
	public void coinsBuyAProductButTooFewAreRefused() throws Exception {
		// A balance of 15 coins leaves the 100-coin item out of reach and the 10-coin item
		// affordable, with 5 coins left after buying it.
		me.put("schoolMoney", 15);
		// Per the checks below, the product added with 1 shows only in the banner, and the two
		// added with 2 fill the grid.
		server.addProduct("雨伞", 1, 5);
		server.addProduct("笔记本", 2, 10);
		server.addProduct("耳机", 2, 100);
		meTab().findViewById(R.id.shop).performClick();
		ProductActivity mall = (ProductActivity) AppRun.open(AppRun.nextStarted());
		GridView products = ((PullToRefreshGridView) mall.findViewById(R.id.list)).getRefreshableView();
		assertTrue(AppRun.until(() -> products.getChildCount() == 2, 5000));
		assertTrue(AppRun.texts(mall).startsWith("校园币商城\n兑换商品\n赚校园币\n我的校园币：\n15\n兑换记录\n笔记本\n10校园币\n耳机\n"));
		// The banner pager is found by climbing three parents up from the grid.
		ViewPager banner = (ViewPager) ((ViewGroup) products.getParent().getParent().getParent()).findViewById(R.id.pager);
		assertTrue(AppRun.until(() -> banner.getChildCount() > 0, 5000));
		banner.getChildAt(0).performClick();
		assertTrue(AppRun.texts(AppRun.open(AppRun.nextStarted())).startsWith("商品详情\n雨伞\n5\n"));

		// Grid child 1 is the 100-coin item: its button reads "not enough coins" and is disabled.
		products.getChildAt(1).performClick();
		ProductDetailActivity expensive = (ProductDetailActivity) AppRun.open(AppRun.nextStarted());
		Button buy = (Button) expensive.findViewById(R.id.coin);
		assertEquals("校园币不足", buy.getText().toString());
		assertFalse(buy.isEnabled());

		products.getChildAt(0).performClick();
		ProductDetailActivity detail = (ProductDetailActivity) AppRun.open(AppRun.nextStarted());
		assertEquals("兑换", ((Button) detail.findViewById(R.id.coin)).getText().toString());
		detail.findViewById(R.id.coin).performClick();
		// Exchanging the 10-coin item takes 15 down to 5, on the server and in the app's client
		// object alike.
		assertTrue(AppRun.until(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(5, server.user(PHONE).i("schoolMoney"));
		assertEquals(5, DRApplication.getInstance().getClient().schoolMoney);

		mall.findViewById(R.id.record).performClick();
		ExchangeActivity records = (ExchangeActivity) AppRun.open(AppRun.nextStarted());
		// The exchange records hold exactly the one item just bought.
		assertTrue(AppRun.until(() -> AppRun.texts(records).equals("兑换记录\n笔记本\n10校园币\n"), 5000));

		// The header's right button opens the coin statement. Its page 1 lists the exchange as
		// -10.
		mall.findViewById(R.id.right).performClick();
		CoinManifestActivity manifest = (CoinManifestActivity) AppRun.open(AppRun.nextStarted());
		((ViewPager) manifest.findViewById(R.id.pager)).setCurrentItem(1);
		assertTrue(AppRun.until(() -> AppRun.texts(manifest).contains("兑换产品\n"), 5000));
		assertTrue(AppRun.texts(manifest).contains("-10\n"));
	}

	@Test
	public void leavingTheMallBeforeItsBannerArrivesDoesNotCrash() throws Exception {
		// Two banner products are seeded. The test has no assertion, so it passes as long as
		// nothing throws.
		server.addProduct("雨伞", 1, 5);
		server.addProduct("水杯", 1, 8);
		meTab().findViewById(R.id.shop).performClick();
		Intent open = AppRun.nextStarted();
		// The whole build-to-destroy cycle runs while holding the server's monitor. Any server
		// code that synchronizes on the same object cannot answer until the mall is gone.
		synchronized (server) {
			Robolectric.buildActivity(ProductActivity.class, open).setup().pause().stop().destroy();
		}
		// Lets any late responses be delivered after the destroy.
		AppRun.settle(500);
	}

	@Test
	public void theMallsSecondPageShowsTheCoinRulesAndSignsIn() throws Exception {
		// The mall's second page shows the priShareApp value, 5, in m_y.
		server.coinConfig().with("comSign", 1).with("upperSign", 1).with("priShareApp", 5);
		meTab().findViewById(R.id.shop).performClick();
		ProductActivity mall = (ProductActivity) AppRun.open(AppRun.nextStarted());
		((ViewPager) mall.findViewById(R.id.pager)).setCurrentItem(1);
		assertTrue(AppRun.until(() -> "5".equals(((TextView) mall.findViewById(R.id.m_y)).getText().toString()), 5000));
		// The first sign-in succeeds and the second fails, and the balance ends at 1.
		mall.findViewById(R.id.sign).performClick();
		assertTrue(AppRun.until(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		mall.findViewById(R.id.sign).performClick();
		assertTrue(AppRun.until(() -> "签到失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(1, server.user(PHONE).i("schoolMoney"));
	}

	@Test
	public void theRecommendedStudentsOpenTheirDetail() throws Exception {
		// Only a user whose recommend field holds me's id is listed. The second user, from the
		// same school, must not appear.
		CampusServer.Rec friend = server.addUser("13900000005", "x", "小红", school.s("id")).with("recommend", me.s("id"));
		server.addUser("13900000006", "x", "小刚", school.s("id"));
		meTab().findViewById(R.id.recommend).performClick();
		RecommendActivity recommend = (RecommendActivity) AppRun.open(AppRun.nextStarted());
		ListView list = (ListView) recommend.findViewById(R.id.list);
		assertTrue(AppRun.until(() -> list.getChildCount() == 1, 5000));
		assertEquals("已推荐人\n小红\n示例大学\n", AppRun.texts(recommend));
		// Tapping the row opens the person detail, carrying the friend's id as the "id" extra.
		shadowOf(list).performItemClick(0);
		Intent detail = AppRun.nextStarted();
		assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(friend.s("id"), detail.getStringExtra("id"));
	}

	@Test
	public void theSettingsFindANewVersionAndSendFeedback() throws Exception {
		// The server offers 2.0 while the app reports 1.0, so the version check finds an update.
		server.setVersion(2.0, "http://127.0.0.1/campus.apk");
		meTab().findViewById(R.id.setting).performClick();
		SettingActivity setting = (SettingActivity) AppRun.open(AppRun.nextStarted());
		assertTrue(AppRun.texts(setting).contains("版本信息 1.0"));
		setting.findViewById(R.id.version).performClick();
		assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof CheckVersionDialog, 5000));
		// Confirming queues a download. Its id is read from prefs "downloadplato" under key
		// "plato" (-1 if absent), and that request must point at the offered apk.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		DownloadManager downloads = (DownloadManager) setting.getSystemService(Activity.DOWNLOAD_SERVICE);
		long id = setting.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
		assertEquals(Uri.parse("http://127.0.0.1/campus.apk"), shadowOf(shadowOf(downloads).getRequest(id)).getUri());

		setting.findViewById(R.id.feeback).performClick();
		FeedbackActivity feedback = (FeedbackActivity) AppRun.open(AppRun.nextStarted());
		type(feedback, R.id.content, "课表很好用");
		type(feedback, R.id.phone, "12345");
		type(feedback, R.id.qq, "10001");
		type(feedback, R.id.email, "a@b.cn");
		feedback.findViewById(R.id.feedback).performClick();
		assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.phone, "13800000000");
		feedback.findViewById(R.id.feedback).performClick();
		assertTrue(AppRun.until(feedback::isFinishing, 5000));
		assertEquals("课表很好用 10001", server.table("feedback").get(0).s("feedbackContent") + " "
				+ server.table("feedback").get(0).s("qqNumber"));
	}

	/** Logs PHONE in through the splash and shows the me tab. */
	private MainActivity meTab() throws Exception {
		// The controller is stored in main so tearDown can destroy it.
		main = CampusStartTest.splashToMain(PHONE, "123456");
		// tab_msg is the tab whose page setUp set to a fresh PersonInfoFragment.
		main.get().findViewById(R.id.tab_msg).performClick();
		AppRun.settle(300);
		return main.get();
	}

	/** Clicks a field of the profile and picks the row of the list its dialog loads. */
	private static void choose(Activity screen, int field, int row) {
		screen.findViewById(field).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// The dialog's list loads asynchronously, so the test waits until it holds more than row
		// entries; row counts from 0.
		assertTrue(AppRun.until(() -> list.getCount() > row, 5000));
		shadowOf(list).performItemClick(row);
	}

	/**
	 * Writes a 4×4 ARGB bitmap into file as PNG and returns the same file. try-with-resources
	 * closes the stream even if compress throws.
	 */
	private static File png(File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * If the id does not name an EditText, findViewById yields null or the cast fails, and the
	 * test errors. The Dialog overload below behaves the same way.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}
}

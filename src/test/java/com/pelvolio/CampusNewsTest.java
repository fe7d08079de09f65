/*
 * Drives the news tab, a news item's detail, the collection and the guide dialog through a real
 * MainActivity under Robolectric, backed by a stub CampusServer started anew for each test. setUp
 * seeds one news type, kept in type, for tests to attach news to. loggedInMain then seeds the
 * school and student and logs in through the splash. Tests click views by id and check screen
 * texts, started intents and the server's tables, waiting on asynchronous loads with AppRun.until.
 * tearDown destroys the controller kept in main and, like setUp, installs a fresh home-tab
 * NewFragment.
 */
package com.pelvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.ortiz.touch.SingleTouchImageViewActivity;
import com.pelvolio.dialog.GuideDialog;
import com.pelvolio.fragments.FragmentConstants;
import com.pelvolio.fragments.NewFragment;
import com.pelvolio.testing.AppRun;

import java.util.Arrays;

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

/** The news tab (banner, news, subscriptions), a news item's detail, the collection, the guide dialog. */
@RunWith(RobolectricTestRunner.class)
public class CampusNewsTest {

	private final CampusServer server = CampusServer.start();
	/**
	 * Null until loggedInMain runs. Tests that rebuild the activity must store the new controller
	 * here, or null, so tearDown destroys only a live one.
	 */
	private ActivityController<MainActivity> main;
	private CampusServer.Rec type;

	@Before
	public void setUp() {
		// the tab's page lives as long as the process; a page that showed banners keeps its old child manager
		FragmentConstants.Tab.TAB_HOME.fragment = new NewFragment();
		// Every test has this type 1 news type available.
		type = server.addSystemType(1, "校园新闻");
	}

	@After
	public void tearDown() {
		if (main != null) {
			// The controller must run pause, stop, destroy in this order; main is null if the test
			// never logged in.
			main.pause().stop().destroy();
		}
		FragmentConstants.Tab.TAB_HOME.fragment = new NewFragment();
	}

	@Test
	public void newsOpenItsDetailWhereTheStudentCommentsCollectsAndShares() throws Exception {
		CampusServer.Rec news = server.addNews(type.s("id"), "运动会报名开始", "<p>请到学院报名。</p>", 0);
		// The news carries a list with one image URL, pointing at a file stored on the stub
		// server.
		news.put("imageUrls", Arrays.asList(server.putFile("n.png", new byte[] { 1 })));
		MainActivity activity = loggedInMain();
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertTrue(AppRun.until(() -> list.getChildCount() == 1, 5000));
		assertTrue(AppRun.texts(activity).contains("运动会报名开始"));

		list.getChildAt(0).performClick();
		NewDetailActivity detail = (NewDetailActivity) AppRun.open(AppRun.nextStarted());
		detail.findViewById(R.id.publish).performClick();
		// An empty comment is refused before anything is sent, so the comment table stays empty.
		assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(server.table("comment").isEmpty());

		((EditText) detail.findViewById(R.id.edit)).setText("好消息");
		detail.findViewById(R.id.publish).performClick();
		ViewGroup comments = (ViewGroup) detail.findViewById(R.id.comments);
		assertTrue(AppRun.until(() -> comments.getChildCount() > 0, 5000));
		// After one comment, the counts read 1 comment, 0 collects and 0 shares, followed by the
		// author's name, gender and text.
		assertTrue(AppRun.texts(detail).contains("全部评论(1)\n收藏 0\n分享 0\n小明\n男\n好消息\n"));
		assertEquals("小明", server.table("comment").get(0).s("studentName"));

		// Collecting toggles. The first tap shows 1 and selects the icon; the second shows 0 and
		// removes the row from the house table.
		detail.findViewById(R.id.collect_pane).performClick();
		assertTrue(AppRun.until(() -> AppRun.texts(detail).contains("收藏 1"), 5000));
		assertTrue(detail.findViewById(R.id.collect).isSelected());
		detail.findViewById(R.id.collect_pane).performClick();
		assertTrue(AppRun.until(() -> AppRun.texts(detail).contains("收藏 0"), 5000));
		assertTrue(server.table("house").isEmpty());

		detail.findViewById(R.id.share_pane).performClick();
		// Sharing raises the share count and adds a talk row titled with the news title.
		assertTrue(AppRun.until(() -> AppRun.texts(detail).contains("分享 1"), 5000));
		assertEquals("运动会报名开始", server.table("talk").get(0).s("talkTitle"));

		detail.findViewById(R.id.image).performClick();
		Intent image = AppRun.nextStarted();
		assertEquals(SingleTouchImageViewActivity.class.getName(), image.getComponent().getClassName());
		// The image opens the zoom viewer with the image's full URL under the server's /media/.
		assertEquals(server.base() + "/media/n.png", image.getStringExtra("url"));
	}

	@Test
	public void theBannerOpensItsDetail() throws Exception {
		server.addActivity(1, "开学典礼", "<p>欢迎新同学</p>");
		MainActivity activity = loggedInMain();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertTrue(AppRun.until(() -> pager.getChildCount() > 0, 5000));
		pager.getChildAt(0).findViewById(R.id.image).performClick();
		BannerDetailActivity detail = (BannerDetailActivity) AppRun.open(AppRun.nextStarted());
		// The banner detail's texts are exactly these two lines.
		assertEquals("校园新闻\n开学典礼\n", AppRun.texts(detail));
	}

	@Test
	public void theHeaderButtonShowsTheNewsTypesToSubscribe() throws Exception {
		server.addSystemType(1, "讲座");
		MainActivity activity = loggedInMain();
		GridView types = (GridView) activity.findViewById(R.id.subscription);
		activity.findViewById(R.id.right).performClick();
		// The right button reveals a grid with one entry per news type, two here.
		assertTrue(AppRun.until(() -> types.getChildCount() == 2, 5000));
		assertTrue(types.isShown());
		types.getChildAt(1).findViewById(R.id.sub).performClick();
		assertTrue(AppRun.until(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		CampusServer.Rec subscribed = server.table("subscribe").get(0);
		assertEquals(server.user("13800000000").s("id"), subscribed.s("studentId"));
		// The subscription belongs to the logged-in student and not to the first type, so grid
		// child 1 is the second type.
		assertFalse(subscribed.s("systemTypeId").equals(type.s("id")));
		// a second tap takes the new subscription back
		AppRun.settle(300);
		types.getChildAt(1).findViewById(R.id.sub).performClick();
		assertTrue(AppRun.until(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The second tap deletes the row again.
		assertTrue(server.table("subscribe").isEmpty());

		activity.findViewById(R.id.right).performClick();
		// Tapping the right button a second time hides the grid.
		assertFalse(types.isShown());
	}

	@Test
	public void leavingBeforeTheBannersArriveDoesNotCrash() throws Exception {
		server.addActivity(1, "开学典礼", "<p>欢迎新同学</p>");
		server.addActivity(1, "运动会", "<p>欢迎报名</p>");
		// Keeps the intent that started main, so the rebuilt activity starts the same way.
		Intent start = loggedInMain().getIntent();
		main.pause().stop().destroy();
		// Clearing main stops tearDown from destroying the first controller a second time.
		main = null;
		FragmentConstants.Tab.TAB_HOME.fragment = new NewFragment();
		// While the server's monitor is held, any server code that synchronizes on it cannot
		// answer until the rebuilt activity is destroyed. Passing means nothing threw.
		synchronized (server) {
			Robolectric.buildActivity(MainActivity.class, start).setup().pause().stop().destroy();
		}
		AppRun.settle(500);
	}

	/** The me tab's menu opens the collection without extras. */
	@Test
	public void theCollectionGroupsNewsByTypeAndATypeListsAllItsNews() throws Exception {
		CampusServer.Rec lectures = server.addSystemType(1, "讲座");
		CampusServer.Rec a = server.addNews(type.s("id"), "图书馆延长开放时间", "", 0);
		CampusServer.Rec b = server.addNews(lectures.s("id"), "人工智能讲座", "", 1);
		// A third lecture that nobody collects, which the history screen must leave out.
		server.addNews(lectures.s("id"), "没有收藏的讲座", "", 2);
		loggedInMain();
		String me = server.user("13800000000").s("id");
		// House rows link a news id to the student. They are added after login so the collection
		// finds them when it loads.
		server.table("house").add(new CampusServer.Rec().with("id", "90").with("newId", a.s("id")).with("studentId", me));
		server.table("house").add(new CampusServer.Rec().with("id", "91").with("newId", b.s("id")).with("studentId", me));

		MyCollectActivity collect = AppRun.start(MyCollectActivity.class);
		ExpandableListView groups = (ExpandableListView) collect.findViewById(R.id.list);
		// Four rows are visible across the two type groups. Each group's name is shown twice
		// before its collected title.
		assertTrue(AppRun.until(() -> groups.getChildCount() == 4, 5000));
		assertTrue(AppRun.texts(collect).startsWith("我的收藏\n校园新闻\n校园新闻\n图书馆延长开放时间\n"));
		assertTrue(AppRun.texts(collect).contains("\n讲座\n讲座\n人工智能讲座\n"));
		// Row 2 opens the history for the lecture type, which lists only that type's collected
		// news.
		groups.getChildAt(2).performClick();
		HistoryNewsActivity history = (HistoryNewsActivity) AppRun.open(AppRun.nextStarted());
		assertTrue(AppRun.until(() -> AppRun.texts(history).contains("人工智能讲座"), 5000));
		assertTrue(AppRun.texts(history).startsWith("我的收藏-讲座\n"));
		assertFalse(AppRun.texts(history).contains("没有收藏的讲座"));
	}

	@Test
	public void theGuideDialogShowsTheGuidesUntilDismissedAndEntersTheOneShown() throws Exception {
		for (int i = 0; i < 3; i++) {
			// Three guides of activity type 2, each with its own activityUrl.
			server.addActivity(2, "", "").with("activityUrl", "http://guide.example/" + i);
		}
		loggedInMain();
		GuideDialog dialog = (GuideDialog) ShadowDialog.getLatestDialog();
		View enter = dialog.findViewById(R.id.enter);
		assertTrue(AppRun.until(enter::isShown, 5000));
		// One indicator per guide, three in all.
		assertEquals(3, ((ViewGroup) dialog.findViewById(R.id.indicator_group)).getChildCount());
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.pager);
		// Moves two pages ahead. Enter then opens the URL of the guide on screen, the third one.
		pager.setCurrentItem(pager.getCurrentItem() + 2);
		enter.performClick();
		assertEquals("http://guide.example/2", AppRun.nextStarted().getDataString());
		assertFalse(dialog.isShowing());

		main.pause().stop().destroy();
		// A fresh MainActivity built with no intent does not show the guide dialog again.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A student 13800000000 / 123456 of 示例大学 saved; the splash logs in to the main screen. */
	private MainActivity loggedInMain() throws Exception {
		// Seeds the school and the student on each call; each test calls this once.
		server.addUser("13800000000", "123456", "小明", server.addSchool("示例大学").s("id"));
		// Registers the student with the chat SDK before the splash logs in.
		EMChatManager.getInstance().createAccountOnServer("13800000000", "111111");
		main = CampusStartTest.splashToMain("13800000000", "123456");
		return main.get();
	}
}

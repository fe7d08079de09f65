/*
 * Tests the round menu on the main screen's discount tab, which these tests call the university
 * tab, reached through CampusStartTest.splashToMain. setUp plants two business halls, one near and
 * one far from the location a test may set. Each menu child is tapped by its index, and the
 * started intent is checked or opened. TAB_HOME's fragment is replaced before and after each test
 * because the tab's page outlives a test, and tearDown clears the static location.
 */
package com.pelvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amap.api.location.LocationManagerProxy;
import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolio.fragments.FragmentConstants;
import com.pelvolio.fragments.NewFragment;
import com.pelvolio.network.DRApplication;
import com.pelvolio.testing.AppRun;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.CampusServer;

/** The university tab's round menu: app market, business halls near the student, web pages; the empty page. */
@RunWith(RobolectricTestRunner.class)
public class CampusUniversityTest {

	/**
	 * One server per test.
	 */
	private final CampusServer server = CampusServer.start();
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() {
		// the tab's page lives as long as the process; a page that showed banners keeps its old child manager
		FragmentConstants.Tab.TAB_HOME.fragment = new NewFragment();
		// Far from the location that the first test sets.
		server.addMobile("远处营业厅", "东门外", 31.0, 121.0);
		// Close to that location.
		server.addMobile("校园营业厅", "学生活动中心一楼", 30.001, 120.001);
	}

	@After
	public void tearDown() {
		if (main != null) {
			main.pause().stop().destroy();
		}
		// A fresh page for the next test, for the same reason as in setUp.
		FragmentConstants.Tab.TAB_HOME.fragment = new NewFragment();
		LocationManagerProxy.clearLocation();
	}

	@Test
	public void theMenuOpensTheMarketTheNearHallsTheWebPagesAndTheEmptyPage() throws Exception {
		server.addApp("校园助手", "课表、成绩查询", "http://127.0.0.1/app.apk");
		// Places the student at 30.0, 120.0, next to the campus hall.
		LocationManagerProxy.setLocation(30.0, 120.0, "学生活动中心", "杭州", "0571");
		ViewGroup menu = universityMenu();

		// Menu child 1 opens the app market.
		menu.getChildAt(1).performClick();
		MarketActivity market = (MarketActivity) AppRun.open(AppRun.nextStarted());
		ListView apps = list(market);
		// The one app row plus the list's header and footer.
		assertTrue(AppRun.until(() -> apps.getChildCount() == 3, 5000));
		assertTrue(AppRun.texts(market).startsWith("应用市场\n校园助手\n课表、成绩查询\n"));
		// Tapping the app row asks the system to view its download URL.
		apps.getChildAt(1).performClick();
		Intent download = AppRun.nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1/app.apk", download.getDataString());

		menu.getChildAt(3).performClick();
		NearMobileActivity near = (NearMobileActivity) AppRun.open(AppRun.nextStarted());
		ListView halls = list(near);
		// Both halls plus the header and footer.
		assertTrue(AppRun.until(() -> halls.getChildCount() == 4, 5000));
		// The near hall is listed first, before the far one.
		assertTrue(AppRun.texts(near).startsWith("查看附近\n校园营业厅\n147\n地址：学生活动中心一楼\n远处营业厅\n"));

		// Child 0 opens the web page screen with its url extra.
		menu.getChildAt(0).performClick();
		Intent web = AppRun.nextStarted();
		assertEquals("http://wap.carrier.example/index.html", web.getStringExtra("url"));
		assertEquals("移动业务\n", AppRun.texts(AppRun.open(web)));

		// Child 2 opens a page without a url, which shows only its title.
		menu.getChildAt(2).performClick();
		Intent page = AppRun.nextStarted();
		assertEquals(null, page.getStringExtra("url"));
		assertEquals("认证有礼\n", AppRun.texts(AppRun.open(page)));
	}

	/** The empty page and the politeness page, which no menu opens, run from their manifest entries. */
	@Test
	public void theEmptyAndPolitenessPagesShowTheirTitles() {
		// The page's title comes from the extra_title extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class).putExtra("extra_title", "校园卡");
		assertEquals("校园卡\n", AppRun.texts(AppRun.start(EmptyActivity.class, intent)));
		assertTrue(AppRun.texts(AppRun.start(PolitenessActivity.class)).startsWith("登记有礼\n"));
	}

	@Test
	public void withoutALocationTheHallsAreStillListed() throws Exception {
		ViewGroup menu = universityMenu();
		// tearDown's clearLocation from a previous test left no current address.
		assertEquals(null, DRApplication.getInstance().getCurrentAddress());
		menu.getChildAt(3).performClick();
		NearMobileActivity near = (NearMobileActivity) AppRun.open(AppRun.nextStarted());
		ListView halls = list(near);
		// Both halls are still listed without a location.
		assertTrue(AppRun.until(() -> halls.getChildCount() == 4, 5000));
	}

	/** Logs 13800000000 in through the splash and shows the university tab; returns its menu. */
	private ViewGroup universityMenu() throws Exception {
		// Adds the student with a new school and a chat account, then logs in through the splash.
		server.addUser("13800000000", "123456", "小明", server.addSchool("示例大学").s("id"));
		EMChatManager.getInstance().createAccountOnServer("13800000000", "111111");
		main = CampusStartTest.splashToMain("13800000000", "123456");
		// The round menu sits on the discount tab.
		main.get().findViewById(R.id.tab_discount).performClick();
		AppRun.settle(200);
		return (ViewGroup) main.get().findViewById(R.id.id_menulayout);
	}

	/**
	 * The ListView inside the screen's pull-to-refresh view.
	 */
	private static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView();
	}
}

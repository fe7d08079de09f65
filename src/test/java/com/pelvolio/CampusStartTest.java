/*
 * Covers what happens from app launch: the splash either hands over to the guide when no user is
 * saved, or logs the saved user in. Tests save a user in Preferences, start SplashActivity,
 * advance the main looper past the splash's one-second delay and follow the intent it starts. The
 * static helpers splashToMain and splash are reused by the other campus tests to reach a logged-in
 * main screen. Tab state lives on the FragmentConstants.Tab enum constants, so tests read fragment
 * visibility from them, and tearDown resets the flag that one test changes.
 */
package com.pelvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.pelvolio.fragments.FragmentConstants;
import com.pelvolio.model.User;
import com.pelvolio.network.DRApplication;
import com.pelvolio.testing.AppRun;
import com.pelvolio.tools.Preferences;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.CampusServer;

/** The campus start: splash, guide or auto-login, the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class CampusStartTest {

	/**
	 * Set only by loggedInMain, so that tearDown can destroy it.
	 */
	private ActivityController<MainActivity> main;

	@After
	public void tearDown() {
		// checkLogin sits on an enum constant that outlives the test, so it is turned off again
		// for later tests.
		FragmentConstants.Tab.TAB_MY.checkLogin = false;
		if (main != null) {
			main.pause().stop().destroy();
		}
	}

	@Test
	public void withoutSavedUserTheGuideLeadsToTheLogin() throws Exception {
		AppRun.start(SplashActivity.class);
		splash();
		Activity guide = AppRun.open(AppRun.nextStarted());
		assertTrue(guide instanceof GuideActivity);
		View enter = guide.findViewById(R.id.enter);
		// The enter button is hidden on the first guide page.
		assertEquals(View.GONE, enter.getVisibility());
		((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(3);
		// Moving the pager to index 3 shows the enter button.
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
	}

	@Test
	public void savedUserLogsInToTheMainScreenAndSwitchesTabs() throws Exception {
		MainActivity activity = loggedInMain();
		// The first visible text on the main screen is the student's school name.
		assertEquals("示例大学", AppRun.texts(activity).split("\n")[0]);
		assertTrue(activity.findViewById(R.id.tab_home_button).isSelected());
		assertTrue(FragmentConstants.Tab.TAB_HOME.fragment.isVisible());

		activity.findViewById(R.id.tab_discount).performClick();
		// Lets the fragment switch of the tap run.
		AppRun.settle(200);
		assertTrue(FragmentConstants.Tab.TAB_DISCOUNT.fragment.isVisible());
		assertFalse(FragmentConstants.Tab.TAB_HOME.fragment.isVisible());
		assertTrue(activity.findViewById(R.id.tab_discount_button).isSelected());
		assertFalse(activity.findViewById(R.id.tab_home_button).isSelected());
		// The discount tab shows its own title.
		assertEquals("和大学", ((android.widget.TextView) activity.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void savedUserWithAWrongPasswordStaysOnTheSplash() {
		// A separate server handle whose user 13900000001 has password right, while the saved
		// password is wrong.
		CampusServer.start().addUser("13900000001", "right", "小红", null);
		saveUser("13900000001", "wrong");
		AppRun.start(SplashActivity.class);
		splash();
		// The failed auto-login shows a toast, and the splash starts no screen.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(AppRun.nextStarted());
	}

	@Test
	public void aTabThatNeedsTheLoginAsksForItAndOpensAfterIt() throws Exception {
		MainActivity activity = loggedInMain();
		// With checkLogin on and the application's client cleared, the me tab requires a login
		// first.
		FragmentConstants.Tab.TAB_MY.checkLogin = true;
		DRApplication.getInstance().setClient(null);

		activity.findViewById(R.id.tab_my).performClick();
		// Instead of switching, the tab starts the login for a result.
		Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Until that result arrives, the home tab stays selected.
		assertTrue(activity.findViewById(R.id.tab_home_button).isSelected());

		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, login).setup();
		LoginActivity loginActivity = screen.get();
		// Gives the login screen a caller, so that it finishes with a result.
		shadowOf(loginActivity).setCallingActivity(activity.getComponentName());
		((android.widget.EditText) loginActivity.findViewById(R.id.phonenumber)).setText("13800000000");
		((android.widget.EditText) loginActivity.findViewById(R.id.password)).setText("123456");
		loginActivity.findViewById(R.id.login).performClick();
		assertTrue(AppRun.until(loginActivity::isFinishing, 5000));
		// The two screens were built separately, so the login's result code and intent are handed
		// to the main screen by hand.
		shadowOf(activity).receiveResult(login, shadowOf(loginActivity).getResultCode(), shadowOf(loginActivity).getResultIntent());
		AppRun.settle(200);
		// After the result, the me tab is selected and shown.
		assertTrue(activity.findViewById(R.id.tab_my_button).isSelected());
		assertTrue(FragmentConstants.Tab.TAB_MY.fragment.isVisible());
	}

	/** A student 13800000000 / 123456 of 示例大学 saved, with a chat account; the splash logs in to the main screen. */
	private MainActivity loggedInMain() throws Exception {
		CampusServer server = CampusServer.start();
		// The school is added first, and its id links the user to it.
		server.addUser("13800000000", "123456", "小明", server.addSchool("示例大学").s("id"));
		EMChatManager.getInstance().createAccountOnServer("13800000000", "111111");
		main = splashToMain("13800000000", "123456");
		return main.get();
	}

	/** Saves the student, lets the splash log in and shows the main screen it opens. */
	static ActivityController<MainActivity> splashToMain(String phone, String password) {
		// The saved user is the one the splash logs in with.
		saveUser(phone, password);
		AppRun.start(SplashActivity.class);
		// Advances the main looper's clock by one second so that the splash's delayed step runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The login completes off the main looper, so this polls the application's login state.
		assertTrue(AppRun.until(() -> DRApplication.getInstance().isLogin(), 5000));
		Intent next = AppRun.nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		// Lets the main screen's first requests complete.
		AppRun.settle(500);
		return main;
	}

	/** Lets the splash's one second pass, then its requests run. */
	static void splash() {
		// Uses the same one-second delay as splashToMain, then gives the requests half a second to
		// answer, without checking the outcome.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		AppRun.settle(500);
	}

	private static void saveUser(String phone, String password) {
		// Only phone and password are set; the other User fields keep their defaults.
		User user = new User();
		user.phone = phone;
		user.password = password;
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUser(user);
	}
}

package com.pelvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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

/** C3: the news tab, a news item's detail with comments, collection and share. */
@RunWith(RobolectricTestRunner.class)
public class CampusNewsTest {

	private final CampusServer server = CampusServer.start();
	private ActivityController<MainActivity> main;

	@After
	public void tearDown() {
		if (main != null) {
			main.pause().stop().destroy();
		}
	}

	@Test
	public void newsTabOpensTheDetailWhereTheStudentCommentsCollectsAndShares() throws Exception {
		CampusServer.Rec type = server.addSystemType(1, "校园新闻");
		server.addNews(type.s("id"), "运动会报名开始", "<p>请到学院报名。</p>", 0);
		MainActivity activity = loggedInMain();
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 1, 5000));
		System.out.println(AppRun.texts(activity));
		System.out.println("children " + list.getChildCount());
		list.getChildAt(0).performClick();
		NewDetailActivity detail = (NewDetailActivity) AppRun.open(AppRun.nextStarted());
		AppRun.settle(500);
		System.out.println(AppRun.texts(detail));
		detail.findViewById(R.id.publish).performClick();
		System.out.println(ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.edit)).setText("好消息");
		detail.findViewById(R.id.publish).performClick();
		AppRun.settle(1000);
		System.out.println(AppRun.texts(detail));
		detail.findViewById(R.id.collect_pane).performClick();
		AppRun.settle(1000);
		System.out.println(AppRun.texts(detail));
		detail.findViewById(R.id.share_pane).performClick();
		AppRun.settle(1000);
		System.out.println(AppRun.texts(detail));
		System.out.println(server.table("talk"));
		detail.findViewById(R.id.image).performClick();
		System.out.println(AppRun.nextStarted());
	}

	private MainActivity loggedInMain() throws Exception {
		server.addUser("13800000000", "123456", "小明", server.addSchool("示例大学").s("id"));
		EMChatManager.getInstance().createAccountOnServer("13800000000", "111111");
		User user = new User();
		user.phone = "13800000000";
		user.password = "123456";
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUser(user);
		AppRun.start(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(AppRun.until(() -> DRApplication.getInstance().isLogin(), 5000));
		main = Robolectric.buildActivity(MainActivity.class, AppRun.nextStarted()).setup();
		AppRun.settle(500);
		return main.get();
	}
}

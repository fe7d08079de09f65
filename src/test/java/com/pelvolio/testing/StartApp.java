package com.pelvolio.testing;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.EasyfmServer;

/**
 * The start command of the README (not one of the tests): starts the app under Robolectric against
 * the stub server (which the test Application started; here it gets a little sample content), lets
 * the splash run, follows the screens it opens and prints the one then showing.
 * -Dstart.activity names another screen to start (default: the launcher activity).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		EasyfmServer.start().sample();
		String name = System.getProperty("start.activity", "cn.calsavia.easyfm.StartActivity");
		Intent intent = new Intent();
		intent.setClassName(RuntimeEnvironment.getApplication(), name);
		Activity screen;
		try {
			screen = AppRun.open(intent);
		} catch (ClassNotFoundException e) {
			System.out.println("not built yet: " + name);
			return;
		}
		AppRun.settle(3000);
		for (Intent next = AppRun.nextStarted(); next != null; next = AppRun.nextStarted()) {
			try {
				screen = AppRun.open(next);
			} catch (ClassNotFoundException e) {
				System.out.println("not built yet: " + next.getComponent().getClassName());
				break;
			}
			AppRun.settle(3000);
		}
		System.out.println("== " + screen.getClass().getName());
		System.out.print(AppRun.texts(screen));
	}
}

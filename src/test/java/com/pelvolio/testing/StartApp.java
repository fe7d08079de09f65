package com.pelvolio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.CampusServer;
import stub.server.EasyfmServer;

/**
 * The start command of the README (not one of the tests): starts the app under Robolectric against
 * the stub servers (which the test Application started; here they get a little sample content), lets
 * the splash run, follows the screens it opens and prints the one then showing.
 * -Dstart.activity names another screen to start (default: the launcher activity).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		EasyfmServer.start().sample();
		// the connectivity broadcast a device keeps sticky, which the tabs load their content on
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		CampusServer.start().sample();
		String name = System.getProperty("start.activity", "cn.calsavia.easyfm.StartActivity");
		Intent intent = new Intent();
		intent.setClassName(RuntimeEnvironment.getApplication(), name);
		Activity screen = AppRun.open(intent);
		run();
		for (Intent next = AppRun.nextStarted(); next != null; next = AppRun.nextStarted()) {
			screen = AppRun.open(next);
			run();
		}
		System.out.println("== " + screen.getClass().getName());
		System.out.print(AppRun.texts(screen));
	}

	/** Lets the screen's delayed messages (a splash's wait) come due and its threads work. */
	private static void run() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		AppRun.settle(3000);
	}
}

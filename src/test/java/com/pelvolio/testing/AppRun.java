package com.pelvolio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Drives the app under Robolectric: starts screens, lets its threads and the main looper run, follows started screens. */
public final class AppRun {

	private AppRun() {
	}

	/** Runs the main looper for ms milliseconds of real time, so that background threads can post back. */
	public static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			pause(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the main looper until the condition holds or ms milliseconds pass; returns whether it holds. */
	public static boolean until(Callable<Boolean> condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return true;
				}
			} catch (Exception e) {
				// not yet
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			pause(20);
		}
	}

	public static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		sdkSandboxOff();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * A screen hosting others (LocalActivityManager, FrameActivity's tabs) launches them through
	 * ActivityThread, which on SDK 35 asks about SDK-sandbox activities through a system context that
	 * Robolectric does not make: the feature is off here, as on a device without the SDK runtime.
	 */
	private static void sdkSandboxOff() {
		try {
			Field flags = Flags.class.getDeclaredField("FEATURE_FLAGS");
			flags.setAccessible(true);
			FakeFeatureFlagsImpl off = new FakeFeatureFlagsImpl((FeatureFlags) flags.get(null));
			off.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
			flags.set(null, off);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The next screen the app asked for, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the screen the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** The texts of the visible TextViews (and their subclasses) on the screen, in layout order. */
	public static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.append(text.toString().trim()).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

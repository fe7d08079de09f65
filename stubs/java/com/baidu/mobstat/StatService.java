package com.baidu.mobstat;

import android.content.Context;

/**
 * Plain stand-in for Baidu Mobile Statistics' StatService (analytics; the served jar does not
 * verify on Java 17). Nothing is counted or sent.
 */
public class StatService {

	public static void setAppChannel(Context context, String channel, boolean saveChannel) {
	}

	public static void setOn(Context context, int exceptionLog) {
	}

	public static void setDebugOn(boolean debug) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

package cn.jpush.android.api;

import android.content.Context;

/**
 * Plain stand-in for the JPush push SDK's JPushInterface. No push server is reached; the calls
 * only let the splash screen run.
 */
public class JPushInterface {

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

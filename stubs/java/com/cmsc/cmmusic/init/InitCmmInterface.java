package com.cmsc.cmmusic.init;

import android.content.Context;

/**
 * Plain stand-in for the China Mobile music/billing SDK's InitCmmInterface. There is no billing
 * environment to set up, so both calls do nothing.
 */
public class InitCmmInterface {

	public static void initSDK(Context context) {
	}

	public static void initCmmEnv(Context context) {
	}
}

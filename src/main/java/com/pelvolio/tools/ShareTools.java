/*
 * Both public methods funnel into one plain-text ACTION_SEND intent, shown through a system
 * chooser titled with the share title.
 */
package com.pelvolio.tools;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 通过系统分享发送文字和链接
 */
public class ShareTools {

	public static void shareApp(Activity activity, String title, String text, String url) {
		share(activity, title, text, url);
	}

	public static void shareCourse(Activity activity, View view, String title, String text, String url) {
		share(activity, title, text, url);
	}

	private static void share(Activity activity, String title, String text, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Text and link are joined by a single space, so "Join us" and a link give "Join us
		// <link>"; a null part prints as "null".
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}

package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Plain stand-in for ShareSDK's QZone platform (see Platform).
 */
public class QZone extends Platform {

	public static final String NAME = "QZone";

	public QZone(Context context) {
		super(context, NAME);
	}
}

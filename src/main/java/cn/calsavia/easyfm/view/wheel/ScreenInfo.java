/*
 * Wraps a Context to read the display height in pixels from its resources' DisplayMetrics.
 */
package cn.calsavia.easyfm.view.wheel;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenInfo {

	private Context context;

	public ScreenInfo(Context context) {
		this.context = context;
	}

	/** 屏幕高度（像素） */
	public int getHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}

/*
 * Builds menu item view tags as the prefix plus an index, so getViewTag(3) gives "imageMenu_3",
 * matching what generateViewTag set.
 */
package com.selririx.wolfcoder.shrinkmenu.utils;

import android.view.View;

/**
 * View的工具类，用于生成子View的tag等
 */
public class ViewUtils {
	/** 设置项View的tag前缀 **/
	public static final String VIEW_TAG_PREFIX = "imageMenu_";

	/**
	 * 设置子View的tag
	 */
	public static void generateViewTag(View view, int index) {
		view.setTag(VIEW_TAG_PREFIX + index);
	}

	/**
	 * 获取子View的tag
	 */
	public static String getViewTag(int index) {
		String tag = VIEW_TAG_PREFIX + index;
		return tag;
	}

}

package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Working replacement for the SwipeMenuListView library's SwipeMenuItem: one button of a row's
 * menu (background, width in px, icon).
 */
public class SwipeMenuItem {

	private Drawable background;
	private int width;
	private int icon;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	Drawable getBackground() {
		return background;
	}

	int getWidth() {
		return width;
	}

	int getIcon() {
		return icon;
	}
}

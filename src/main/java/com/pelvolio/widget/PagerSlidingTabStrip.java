/*
 * Adds nothing to the library tab strip except the XML-inflation constructor, so layouts can name
 * this package's class.
 */
package com.pelvolio.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 页签条：布局里用的就是 com.astuetz 的 PagerSlidingTabStrip
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

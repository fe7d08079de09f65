package cn.calsavia.easyfm.view.wheel;

import cn.calsavia.easyfm.view.wheelcity.WheelView;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted(WheelView) method is called when the user touches the wheel view with the intention of scrolling
 * <p>The onScrollingFinished(WheelView) method is called when the wheel view scrolling has finished.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}

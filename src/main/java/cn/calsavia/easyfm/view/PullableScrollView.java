/*
 * Tells its Pullable container whether a drag may start. Pull-down is allowed only at scroll
 * offset 0, and pull-up only when scrolled to the bottom. Neither is allowed while the public
 * canPull flag is false.
 */
package cn.calsavia.easyfm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以下拉刷新、上拉加载的ScrollView（放在PullToRefreshLayout里）。
 * canPull为false时（如视频全屏）不能拉动。
 */
public class PullableScrollView extends ScrollView implements Pullable {

	public boolean canPull = true;

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return canPull && getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		// With a 1500 px child in a 1000 px view, pull-up opens once scrollY reaches 500; a child
		// shorter than the view makes the bound negative, so pull-up is always allowed.
		return canPull && (getChildCount() == 0
				|| getScrollY() >= getChildAt(0).getHeight() - getHeight());
	}
}

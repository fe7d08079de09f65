package cn.calsavia.easyfm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 试听分类列表：可以下拉刷新、上拉加载的ListView（放在PullToRefreshLayout里）
 */
public class MyShitingPullListView extends ListView implements Pullable {

	public MyShitingPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 没有行，或第一行完全露出时可以下拉
	@Override
	public boolean canPullDown() {
		return getCount() == 0
				|| (getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0));
	}

	// 没有行，或最后一行完全露出时可以上拉
	@Override
	public boolean canPullUp() {
		return getCount() == 0
				|| (getLastVisiblePosition() == getCount() - 1 && (getChildCount() == 0
						|| getChildAt(getChildCount() - 1).getBottom() <= getHeight()));
	}
}

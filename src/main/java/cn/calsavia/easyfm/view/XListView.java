/*
 * ListView with a zero-height refresh header row and a load-more footer row, both driven by its
 * own onTouchEvent. Dragging down at the top grows the header by a damped distance; releasing past
 * 60 dp calls onRefresh and holds the header open until stopRefresh. Dragging up at the bottom
 * adds to mFooterPull; releasing past 50 dp, or tapping the footer, calls onLoadMore. It will not
 * call again until stopLoadMore. The mPullRefreshing and mPullLoading flags block a second trigger
 * while one is running.
 */
package cn.calsavia.easyfm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvolio.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 第0行是刷新头：列表在顶部时往下拉，拉过头部高度松手就刷新（onRefresh），直到stopRefresh。
 * 最后一行是加载更多：列表在底部时往上拉松手，或点击它，就加载（onLoadMore），直到stopLoadMore。
 */
public class XListView extends ListView {

	/**
	 * Finger travel is divided by this, so a 90 px drag moves the header height or the footer
	 * counter by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 拉动的阻尼
	private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉超过这么多（dp）松手就加载

	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderView;
	private TextView mHeaderHintView, mHeaderTimeView;
	private ProgressBar mHeaderProgressBar;
	/**
	 * Fixed at 60 dp, e.g. 120 px at density 2; it is both the release threshold and the height
	 * the header holds while refreshing.
	 */
	private int mHeaderViewHeight; // 刷新头内容的高度
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private View mFooterContent;
	private TextView mFooterHintView;
	private ProgressBar mFooterProgressBar;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading = false;
	/**
	 * Damped upward travel in pixels for the current gesture, reset to 0 on every release.
	 */
	private int mFooterPull; // 上拉的距离

	/**
	 * -1 means no gesture in progress, so a MOVE without a preceding DOWN adds nothing.
	 */
	private float mLastY = -1;

	/**
	 * 刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mHeaderViewHeight = (int) (60 * density);

		mHeaderView = (LinearLayout) inflate(context, R.layout.xlistview_header, null);
		mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// The header starts at height 0, and headerHeight and setHeaderHeight read and change
		// these layout params, so they must be set before either is called.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Passed as not selectable, so the header row does not act as a list item.
		addHeaderView(mHeaderView, null, false);

		mFooterView = (LinearLayout) inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_content);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// Only the inner content takes taps, and startLoadMore ignores a tap if loading is off or
		// already running.
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 打开或关闭加载更多（关闭时不显示底部）
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// GONE hides only the inner content; the footer row itself stays in the list.
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
	}

	/**
	 * 显示或隐藏底部（加载更多）
	 */
	public void FooterView(boolean show) {
		setPullLoadEnable(show);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderProgressBar.setVisibility(GONE);
		mHeaderHintView.setText("下拉刷新");
		// Collapsing to 0 hides the header row again.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterProgressBar.setVisibility(GONE);
		mFooterHintView.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	private int headerHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Clamped so an upward drag can shrink the header only to 0, never below.
		mHeaderView.getLayoutParams().height = Math.max(height, 0);
		mHeaderView.requestLayout();
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderProgressBar.setVisibility(VISIBLE);
		mHeaderHintView.setText("正在刷新...");
		// Snaps the header to exactly its content height, whatever height it had at release.
		setHeaderHeight(mHeaderViewHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Stops a duplicate onLoadMore from a tap or a release while a load is running.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgressBar.setVisibility(VISIBLE);
		mFooterHintView.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch needs row 0 visible and either a header already open or a downward
			// move; once the header is open, upward moves shrink it through the same path.
			// Otherwise, when the last row is visible (the footer, since getCount counts header
			// and footer), upward moves add deltaY/1.8 to mFooterPull and downward moves take it
			// back toward 0.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || deltaY > 0)) {
				// 在顶部往下拉：刷新头跟着变高
				setHeaderHeight(headerHeight() + (int) (deltaY / OFFSET_RADIO));
				// At density 2 the hint changes to the release text once the header passes 120 px,
				// which takes about 216 px of finger travel.
				mHeaderHintView.setText(headerHeight() > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
				// Pins the list to its first row so the growing header pushes content down instead
				// of scrolling it; returning true keeps ListView from also scrolling.
				setSelection(0);
				return true;
			} else if (getLastVisiblePosition() == getCount() - 1 && (mFooterPull > 0 || deltaY < 0)) {
				// 在底部往上拉
				mFooterPull = Math.max(0, mFooterPull - (int) (deltaY / OFFSET_RADIO));
			}
			break;
		// Any action other than DOWN or MOVE, such as UP or CANCEL, ends the gesture and decides
		// whether to refresh, load more or do neither.
		default:
			mLastY = -1;
			if (!mPullRefreshing && headerHeight() > 0) {
				// A release beyond 60 dp starts a refresh; a shorter one collapses the header.
				if (headerHeight() > mHeaderViewHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			// The threshold is 50 dp in pixels: at density 2 that is 100 px of damped pull, about
			// 180 px of upward finger travel.
			if (mFooterPull > PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density) {
				startLoadMore();
			}
			mFooterPull = 0;
			break;
		}
		// Moves not consumed above, and every release, still reach ListView for normal scrolling
		// and item clicks.
		return super.onTouchEvent(ev);
	}
}

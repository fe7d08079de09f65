/*
 * Draws the adapter's item views itself on a canvas rather than as child views, centring
 * currentItem between two grey lines. A vertical drag adds to scrollOffset and moves currentItem
 * one row for each half row crossed; release snaps the offset back to 0. Item views come from the
 * adapter once per index and are cached until the adapter changes. Each change of current item
 * notifies listeners at once, after the field is updated.
 */
package cn.calsavia.easyfm.view.wheelcity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.calsavia.easyfm.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：当前项显示在中间两条线之间，上下拖动换项。
 * 当前项改变（setCurrentItem、拖动、换了适配器）时通知OnWheelChangedListener；
 * 换适配器后当前项回到0。
 */
public class WheelView extends View {

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/**
	 * Affects only measuring, and only when the height spec is not EXACTLY.
	 */
	private int visibleItems = 5; // 高度为wrap_content时显示的行数
	private float scrollOffset; // 拖动的偏移，向下为正
	private float lastY;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	/**
	 * Cache of created views by index, so getItem runs once per index per adapter.
	 */
	private SparseArray<View> items = new SparseArray<View>();
	/**
	 * Passed to the adapter as the parent of new views; it is never laid out or drawn.
	 */
	private LinearLayout itemsParent;
	private Paint linePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsParent = new LinearLayout(context);
		linePaint.setColor(Color.GRAY);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		// Cached views came from the old adapter, so they are dropped.
		items.clear();
		int old = currentItem;
		currentItem = 0;
		// Listeners are told here even when the old index was already 0, unlike setCurrentItem.
		notifyChangingListeners(old, 0);
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// No range check: any index is stored, and only a change triggers notification.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, index);
			invalidate();
		}
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int count() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private View itemView(int index) {
		View view = items.get(index);
		if (view == null) {
			view = viewAdapter.getItem(index, null, itemsParent);
			items.put(index, view);
		}
		return view;
	}

	private int itemHeight() {
		// No rows gives height 0, which also keeps the drag loops in onTouchEvent from running.
		if (count() == 0) {
			return 0;
		}
		// Row 0's unconstrained height is used for every row.
		View view = itemView(0);
		view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		return view.getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Rows 40 px tall with 5 visible ask for 200 px; an EXACTLY spec overrides this and an
		// AT_MOST spec caps it.
		int height = resolveSize(itemHeight() * visibleItems, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight();
		int width = getWidth();
		// A height of 200 with 40 px rows gives top 80, so the current row spans 80 to 120.
		float top = getHeight() / 2f - h / 2f;
		for (int i = 0; i < count(); i++) {
			float y = top + (i - currentItem) * h + scrollOffset;
			// Rows wholly above or below the view are skipped and never created.
			if (y + h < 0 || y > getHeight()) {
				continue;
			}
			View view = itemView(i);
			// Each drawn row is measured to the full width at its own height, then drawn at y.
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
			view.layout(0, 0, width, view.getMeasuredHeight());
			canvas.save();
			canvas.translate(0, y);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, top, width, top, linePaint);
		canvas.drawLine(0, top + h, width, top + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			int h = itemHeight();
			// 拖过半行就换到上一项或下一项
			while (scrollOffset > h / 2f && currentItem > 0) {
				scrollOffset -= h;
				setCurrentItem(currentItem - 1);
			}
			while (scrollOffset < -h / 2f && currentItem < count() - 1) {
				scrollOffset += h;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			break;
		// UP, CANCEL and other actions snap the drawing back to the selected row.
		default:
			scrollOffset = 0;
			invalidate();
			break;
		}
		// Every event is consumed so the wheel receives the whole gesture.
		return true;
	}
}

/*
 * Square ViewGroup that spreads its children evenly on a circle. It reports a tap on an item with
 * the item's index, and a tap elsewhere on the layout as a center click. setMenuItemIconsAndTexts
 * replaces all children with one centered text view per icon. onMeasure caps each child at a third
 * of the side, and onLayout places each child by its angle.
 */
package com.pelvolio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Menu items (icon over text) laid out on a circle, the first at the top, going clockwise.
 */
public class CircleMenuLayout extends ViewGroup {

	public interface OnMenuItemClickListener {
		void itemClick(View view, int pos);

		void itemCenterClick(View view);
	}

	private OnMenuItemClickListener listener;

	public CircleMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.itemCenterClick(v);
				}
			}
		});
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	public void setMenuItemIconsAndTexts(int[] icons, String[] texts) {
		removeAllViews();
		// texts must be at least as long as icons, since both are indexed by the same i.
		for (int i = 0; i < icons.length; i++) {
			TextView item = new TextView(getContext());
			item.setGravity(Gravity.CENTER);
			item.setText(texts[i]);
			item.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
			final int pos = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.itemClick(v, pos);
					}
				}
			});
			addView(item);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		// A zero side, as from an unspecified dimension, falls back to the larger side so the
		// layout does not collapse.
		if (size == 0) {
			size = Math.max(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		}
		int item = MeasureSpec.makeMeasureSpec(size / 3, MeasureSpec.AT_MOST);
		measureChildren(item, item);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int size = getMeasuredWidth();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			double radius = size / 2.0 - Math.max(w, h) / 2.0;
			double angle = Math.toRadians(-90 + 360.0 * i / count);
			// Example with side 300 and four 80 px children: the radius is 150 − 40 = 110. Item 0
			// at −90° lands at (150, 40), the top, and item 1 at 0° lands at (260, 150), the
			// right, because y grows downward.
			int cx = (int) (size / 2.0 + radius * Math.cos(angle));
			int cy = (int) (size / 2.0 + radius * Math.sin(angle));
			child.layout(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
		}
	}
}

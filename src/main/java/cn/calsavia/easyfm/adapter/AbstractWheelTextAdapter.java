/*
 * Base wheel adapter whose items are single lines of text. Subclasses supply getItemText and
 * getItemsCount, and getItem builds or reuses a view, finds its TextView and styles it. The view
 * is a bare TextView when itemResource is 0, otherwise it is inflated from that layout.
 * itemTextResource picks the inner TextView or, when 0, means the root view is the TextView.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字适配器：每一项是一行文字。
 * itemResource为0时每项是一个TextView，否则由这个布局生成，文字放在id为itemTextResource的TextView里
 * （itemTextResource为0时布局本身就是TextView）。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected int itemResource;
	protected int itemTextResource;
	/**
	 * Applied in sp on each getItem call, so setTextSize only affects items bound after it.
	 */
	private int textSize = 18; // sp

	protected AbstractWheelTextAdapter(Context context) {
		this(context, 0, 0);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** 第index项的文字 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = cachedView;
		if (view == null) {
			view = itemResource == 0 ? new TextView(context)
					: LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		// The cast requires the chosen view to be a TextView, so itemTextResource must name a
		// TextView id inside itemResource.
		TextView text = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
		text.setText(getItemText(index));
		text.setTextSize(textSize);
		text.setTextColor(0xFF333333);
		text.setGravity(Gravity.CENTER);
		// These padding values are raw pixels, not dp.
		text.setPadding(0, 8, 0, 8);
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		return cachedView != null ? cachedView : new View(context);
	}

	// 文字不会变，不用通知
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}

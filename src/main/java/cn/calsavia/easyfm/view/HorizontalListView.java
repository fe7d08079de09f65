package cn.calsavia.easyfm.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：把适配器的每一项从左到右排成一行，数据变化时重新填充
 */
public class HorizontalListView extends HorizontalScrollView {

	private ListAdapter mAdapter;
	private LinearLayout mItems;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItems = new LinearLayout(context);
		mItems.setOrientation(LinearLayout.HORIZONTAL);
		addView(mItems);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fill();
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	private void fill() {
		mItems.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			mItems.addView(mAdapter.getView(i, null, mItems));
		}
	}
}

package com.baoyz.swipemenulistview;

import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Working replacement for the SwipeMenuListView library's SwipeMenuListView (the old API, whose
 * listener returns void). A long press on a row builds the row's menu with the creator and shows
 * its items as buttons over the row's right end; tapping one closes the menu and calls
 * onMenuItemClick(row position, menu, item index).
 */
public class SwipeMenuListView extends ListView {

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showMenu(view, position);
				return true;
			}
		});
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	private void showMenu(View row, final int position) {
		final SwipeMenu menu = new SwipeMenu();
		menuCreator.create(menu);
		LinearLayout layout = new LinearLayout(getContext());
		final PopupWindow window = new PopupWindow(layout);
		List<SwipeMenuItem> items = menu.getMenuItems();
		int width = 0;
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			SwipeMenuItem item = items.get(i);
			ImageView button = new ImageView(getContext());
			button.setBackgroundDrawable(item.getBackground());
			button.setImageResource(item.getIcon());
			button.setScaleType(ImageView.ScaleType.CENTER);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
					onMenuItemClickListener.onMenuItemClick(position, menu, index);
				}
			});
			layout.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
					LinearLayout.LayoutParams.MATCH_PARENT));
			width += item.getWidth();
		}
		window.setWidth(width);
		window.setHeight(row.getHeight());
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.showAsDropDown(row, row.getWidth() - width, -row.getHeight());
	}

	public interface OnMenuItemClickListener {

		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}
}

package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * Working replacement for the SwipeMenuListView library's SwipeMenu: the menu items of one row.
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}

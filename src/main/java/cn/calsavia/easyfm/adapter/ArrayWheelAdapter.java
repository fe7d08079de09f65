/*
 * Wheel text adapter backed by a fixed array: one row per element, each showing that element's
 * toString() text.
 */
package cn.calsavia.easyfm.adapter;

import android.content.Context;

/**
 * 用数组做数据的滚轮适配器，每项显示 items[i].toString()
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}

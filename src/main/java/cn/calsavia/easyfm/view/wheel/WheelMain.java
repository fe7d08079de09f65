/*
 * Drives three WheelViews found in a given layout as a date picker for 1900 to 2100. The year and
 * month wheels notify a shared listener that rebuilds the day wheel to the length of the chosen
 * month, keeping the chosen day where it fits. Set screenheight before initDateTimePicker, because
 * each adapter's text size comes from it; then read the result with getTime.
 */
package cn.calsavia.easyfm.view.wheel;

import android.view.View;

import cn.calsavia.easyfm.adapter.ArrayWheelAdapter;
import cn.calsavia.easyfm.view.wheelcity.OnWheelChangedListener;
import cn.calsavia.easyfm.view.wheelcity.WheelView;

import com.pelvolio.R;

import java.util.Calendar;

/**
 * 日期选择：timepicker布局里的年、月、日三个滚轮。
 * 日的个数随年、月变化（闰年二月29天），getTime返回 yyyy-MM-dd。
 */
public class WheelMain {

	/**
	 * Inclusive bounds: the year wheel has 201 items, and item index = year - 1900.
	 */
	private static final int START_YEAR = 1900, END_YEAR = 2100;

	private View view;
	private WheelView wv_year, wv_month, wv_day;
	/** 屏幕高度，决定滚轮文字的大小 */
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	/** month从0开始（Calendar的月份） */
	public void initDateTimePicker(int year, int month, int day) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_year.setViewAdapter(adapter(START_YEAR, END_YEAR));
		wv_month.setViewAdapter(adapter(1, 12));
		OnWheelChangedListener updateDays = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(updateDays);
		wv_month.addChangingListener(updateDays);
		// Builds the first day adapter before any positions are set. The setCurrentItem calls on
		// year and month below fire the listener again, so the day is set last, within the right
		// month's range.
		updateDays();
		// WheelView does not clamp indexes, so year should lie within 1900 to 2100.
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setCurrentItem(month);
		wv_day.setCurrentItem(day - 1);
	}

	/** 选中的日期，如 2000-03-15 */
	public String getTime() {
		// Items are zero-based: year item 100, month item 2 and day item 14 give 2000-03-15.
		return String.format("%d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}

	// 按选中的年月重建日的滚轮，原来的日超出本月天数时取最后一天
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time fields, so only the chosen year and month, with day 1,
		// decide the month length.
		calendar.clear();
		calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Read before setViewAdapter, which resets the wheel's current item to 0.
		int day = wv_day.getCurrentItem();
		wv_day.setViewAdapter(adapter(1, max));
		// Keeps the old day index unless the month is shorter: day 31 (index 30) moving to
		// February 2000 gives min(30, 28) = index 28, the 29th.
		wv_day.setCurrentItem(Math.min(day, max - 1));
	}

	private ArrayWheelAdapter<String> adapter(int from, int to) {
		String[] items = new String[to - from + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.valueOf(from + i);
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(view.getContext(), items);
		// 文字高度取屏幕高度的3%
		adapter.setTextSize((int) (screenheight * 0.03f / view.getResources().getDisplayMetrics().scaledDensity));
		return adapter;
	}
}

/*
 * Stateless helpers for screens: regex checks for phone, checkQQ and email input, a connectivity
 * test, Han-to-Latin transliteration, Chinese labels for pull-to-refresh headers and footers,
 * image display with a placeholder per kind, and sizing a ListView to its full content. Image
 * display relies on the ImageLoader that DRApplication initialises at startup.
 */
package com.pelvolio.tools;

import android.content.Context;
import android.icu.text.Transliterator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvolio.R;

public class Tools {

	public static boolean checkPhone(String phone) {
		// matches tests the whole string: a 1 followed by ten digits, eleven digits in all. Null
		// input throws.
		return phone.matches("1\\d{10}");
	}

	public static boolean checkQQ(String qq) {
		// Five to eleven digits, not starting with 0: "10001" passes and "01234" fails.
		return qq.matches("[1-9]\\d{4,10}");
	}

	public static boolean checkEmail(String email) {
		// A local part of word characters, dots, plus signs or hyphens, then a domain with at
		// least one dot-separated label after the first.
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean checkNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which is reported as offline.
		return info != null && info.isConnected();
	}

	/**
	 * 汉字转拼音（小写），其他字符不变
	 */
	public static String getPinyin(String text) {
		return Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower").transliterate(text);
	}

	public static void initRefreshListView(Context context, PullToRefreshBase<?> view) {
		initRefresh(view);
	}

	public static void initRefreshGridView(Context context, PullToRefreshBase<?> view) {
		initRefresh(view);
	}

	public static void initRefreshScrollView(Context context, PullToRefreshBase<?> view) {
		initRefresh(view);
	}

	private static void initRefresh(PullToRefreshBase<?> view) {
		// The (true, false) proxy is the pull-down header; the (false, true) proxy below is the
		// pull-up footer.
		ILoadingLayout start = view.getLoadingLayoutProxy(true, false);
		start.setPullLabel("下拉刷新");
		start.setRefreshingLabel("正在刷新...");
		start.setReleaseLabel("松开刷新");
		ILoadingLayout end = view.getLoadingLayoutProxy(false, true);
		end.setPullLabel("上拉加载更多");
		end.setRefreshingLabel("正在加载...");
		end.setReleaseLabel("松开加载");
	}

	public static void loadImageResource(String url, ImageView view, ImageLoadingListener listener) {
		display(url, view, R.drawable.allview_loading, listener);
	}

	/**
	 * 头像，没有时显示默认头像
	 */
	public static void loadImageResourceByPerson(String url, ImageView view, ImageLoadingListener listener) {
		display(url, view, R.drawable.default_touxiang, listener);
	}

	public static void loadImageResourceByGroup(String url, ImageView view, ImageLoadingListener listener) {
		display(url, view, R.mipmap.chat_group_flag, listener);
	}

	private static void display(String url, ImageView view, int image, ImageLoadingListener listener) {
		ImageLoader loader = ImageLoader.getInstance();
		// One placeholder covers loading, an empty URL and failure. Images are cached in memory
		// and on disk and rotated by their EXIF data.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(image)
				.showImageForEmptyUri(image).showImageOnFail(image).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		loader.displayImage(url, view, options, listener);
	}

	/**
	 * 让 ListView 按全部子项撑开高度（放在 ScrollView 里时）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: three rows of 50 px with a 2 px divider give 150 + 2 × 2
		// = 154, and an empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}

package com.amap.api.services.poisearch;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

/**
 * Plain stand-in for the AMap search SDK's (1.x) PoiSearch. It searches the places the run set
 * with setPois: those whose province + city + district + snippet contain the keyword (all for an
 * empty keyword), in the order set, one page of the query's size (pages count from 0). The city
 * of the query does not narrow it. It answers on the main looper with result code 0.
 */
public class PoiSearch {

	private static final List<PoiItem> places = new ArrayList<PoiItem>();

	private final Query query;
	private OnPoiSearchListener listener;

	/** Test/run hook: the places there are to find. */
	public static void setPois(List<PoiItem> pois) {
		synchronized (places) {
			places.clear();
			places.addAll(pois);
		}
	}

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		synchronized (places) {
			for (PoiItem item : places) {
				String text = item.getProvinceName() + item.getCityName() + item.getAdName()
						+ item.getSnippet();
				if (query.keyword == null || text.contains(query.keyword)) {
					found.add(item);
				}
			}
		}
		int from = Math.min(found.size(), query.pageNum * query.pageSize);
		int to = Math.min(found.size(), from + query.pageSize);
		final PoiResult result = new PoiResult(new ArrayList<PoiItem>(found.subList(from, to)));
		final OnPoiSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onPoiSearched(result, 0);
				}
			}
		});
	}

	public static class Query {

		private final String keyword;
		private int pageSize = 20;
		private int pageNum;

		/** category and city do not narrow the search here */
		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public interface OnPoiSearchListener {

		void onPoiSearched(PoiResult result, int resultCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int resultCode);
	}
}

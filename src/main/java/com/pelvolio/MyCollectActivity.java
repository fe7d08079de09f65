/*
 * Shows the user's collected news as an expandable list grouped by news type. One request loads
 * page 1 for the current client; refresh groups the returned items and rebuilds the adapter with
 * every group expanded.
 */
package com.pelvolio;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.pelvolio.adapters.MyCollectAdapter;
import com.pelvolio.model.Fields;
import com.pelvolio.model.News;
import com.pelvolio.model.NewsType;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyCollectActivity extends HeaderActivity {

	private ExpandableListView listView;
	private MyCollectAdapter mAdapter;
	private ArrayList<NewsType> groups;
	/**
	 * Maps a newType to its items; groups holds one NewsType per key in order of first appearance.
	 */
	private HashMap<String, ArrayList<News>> news;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_listview_layout);
		listView = (ExpandableListView) findViewById(R.id.list);
		listView.setGroupIndicator(null);
		news = new HashMap<String, ArrayList<News>>();
		groups = new ArrayList<NewsType>();
		request(1);
	}

	private void request(int page) {
		NetworkRequest
				.getInstance()
				.collectNewsAll(
						page,
						Fields.PAGE_SIZE * 10,
						DRApplication.getInstance().getClient().id,
						new Callback<BaseSequenceType<com.pelvolio.model.News>>() {
							@Override
							public void success(
									BaseSequenceType<News> newsBaseSequenceType,
									Response response) {
								// A null or empty result leaves the list as it is; a failed
								// request is ignored with no message.
								if(newsBaseSequenceType.getList() ==null || newsBaseSequenceType.getSize() == 0)
									return;
								refresh(newsBaseSequenceType.getList());
							}

							@Override
							public void failure(RetrofitError retrofitError) {

							}
						});
	}

	private void refresh(List<News> newsList) {
		if (newsList != null) {
			for (News n : newsList) {
				// Groups by newType: for items of types A, B, A, groups becomes [A, B] and the A
				// list holds two items.
				NewsType type = new NewsType(n.newType, n.systemTypeId);
				ArrayList<News> newlist = news.get(type.newType);
				if (newlist == null) {
					newlist = new ArrayList<News>();
					news.put(type.newType, newlist);
					groups.add(type);
				}
				newlist.add(n);
			}
			// A new adapter is built on each call, and every group is expanded so all items show
			// at once.
			mAdapter = new MyCollectAdapter(this, groups, news);
			listView.setAdapter(mAdapter);
			for (int i = 0; i < mAdapter.getGroupCount(); i++) {
				listView.expandGroup(i);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		initHeaderStyle(HeaderStyle.LEFT, "我的收藏");
	}
}

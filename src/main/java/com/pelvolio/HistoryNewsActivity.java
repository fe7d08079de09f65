/*
 * Shows a pull-to-refresh list of news for the NewsType passed in the launching intent under
 * "type". The type configures the adapter and the header title; pulling down calls the adapter's
 * refreshUp, pulling up its refreshDown, with the list view passed so the adapter can work on it.
 */
package com.pelvolio;

import android.os.Bundle;
import android.widget.ListView;

import com.pelvolio.adapters.HistoryNewsAdapter;
import com.pelvolio.model.NewsType;
import com.pelvolio.tools.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HistoryNewsActivity extends HeaderActivity {

	private PullToRefreshListView newListView;
	private HistoryNewsAdapter mNewsAdapter;
	private NewsType type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = (NewsType) getIntent().getSerializableExtra("type");
		setContentView(R.layout.history_new_layout);
		newListView = (PullToRefreshListView) findViewById(R.id.list);
		mNewsAdapter = new HistoryNewsAdapter(this, type);
		newListView.setAdapter(mNewsAdapter);
		newListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (mNewsAdapter != null)
							mNewsAdapter.refreshUp(newListView);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (mNewsAdapter != null)
							mNewsAdapter.refreshDown(newListView);
					}
				});
		// Mode.BOTH enables pull-to-refresh at both the top and the bottom of the list.
		newListView.setMode(Mode.BOTH);
		Tools.initRefreshListView(this, newListView);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// type comes from the intent in onCreate and is read here without a null check, so the
		// screen expects that extra.
		initHeaderStyle(HeaderStyle.LEFT, "我的收藏-"+type.newType);
	}

}

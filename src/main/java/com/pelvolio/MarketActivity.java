/*
 * Shows the market list in a pull-to-refresh view with refreshing enabled at both ends; pulling
 * down calls the adapter's refreshUp and pulling up its refreshDown, each given the list view.
 */
package com.pelvolio;

import android.os.Bundle;
import android.widget.ListView;

import com.pelvolio.adapters.MarketAdapter;
import com.pelvolio.tools.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MarketActivity extends HeaderActivity {

	private MarketAdapter adapter;
	private PullToRefreshListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_layout);
		list = (PullToRefreshListView)findViewById(R.id.list);
		adapter = new MarketAdapter(this);
		list.setAdapter(adapter);
		list.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The null check guards against a refresh event before the adapter is assigned.
				if(adapter != null)
					adapter.refreshUp(list);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(adapter != null)
					adapter.refreshDown(list);
			}
		});
		list.setMode(Mode.BOTH);
		Tools.initRefreshListView(this, list);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		initHeaderStyle(HeaderStyle.LEFT, "应用市场");
	}

}

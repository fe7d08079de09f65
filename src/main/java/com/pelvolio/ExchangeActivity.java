/*
 * Shows products from ProductListAdapter in a pull-to-refresh list that reacts at both ends.
 * Pulling down calls adapter.refreshUp and pulling up calls adapter.refreshDown, each given the
 * list view. Tools.initRefreshListView runs last, after the adapter, mode and listener are set.
 */
package com.pelvolio;

import android.os.Bundle;
import android.widget.ListView;

import com.pelvolio.adapters.ProductListAdapter;
import com.pelvolio.tools.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ExchangeActivity extends HeaderActivity {

    private PullToRefreshListView listView;
    private ProductListAdapter adapter;

    @Override
    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderActivity.HeaderStyle.LEFT, "兑换记录");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchage_layout);
        listView = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new ProductListAdapter(this);
        listView.setAdapter(adapter);

        // BOTH mode enables pulls at the top and bottom, so both listener methods can fire.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The null check guards a refresh that arrives before an adapter is set.
                if (adapter != null) {
                    adapter.refreshUp(listView);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                if (adapter != null) {
                    adapter.refreshDown(listView);
                }
            }
        });
        Tools.initRefreshListView(this,listView);
    }
}

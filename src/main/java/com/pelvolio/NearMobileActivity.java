/*
 * Shows a pull-to-refresh list backed by MobileAdapter under a fixed header title, with no
 * handling for item clicks. Pulling down calls the adapter's refreshUp and pulling up calls its
 * refreshDown. The adapter does the loading into the list view it is given.
 */
package com.pelvolio;

import android.os.Bundle;
import android.widget.ListView;

import com.pelvolio.adapters.MobileAdapter;
import com.pelvolio.tools.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 查看附近
 */
public class NearMobileActivity extends HeaderActivity {
    private MobileAdapter adapter;
    private PullToRefreshListView listView;
    @Override
    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderStyle.LEFT, "查看附近");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_mobile_layout);
        listView = (PullToRefreshListView)findViewById(R.id.list);
        adapter = new MobileAdapter(this);
        listView.setAdapter(adapter);
        // Mode BOTH lets pulls from either end of the list reach the listener below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                if (adapter != null)adapter.refreshUp(listView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                if (adapter != null)adapter.refreshDown(listView);
            }
        });
        Tools.initRefreshListView(this,listView);
    }
}

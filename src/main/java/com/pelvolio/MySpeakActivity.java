/*
 * Lists the user's own posts in a pull-to-refresh list and opens a detail screen for a tapped
 * post. The list type comes from the optional int extra "type", defaulting to 1, and is handed to
 * the adapter. The adapter does the loading for both pull directions.
 */
package com.pelvolio;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvolio.adapters.MySpeakListViewAdapter;
import com.pelvolio.model.StudentMedia;
import com.pelvolio.network.DRApplication;
import com.pelvolio.tools.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 我的说说
 */
public class MySpeakActivity extends HeaderActivity implements AdapterView.OnItemClickListener{
    private PullToRefreshListView mediaListView;
    private MySpeakListViewAdapter studentAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_speak_layout);
        int type = 1;
        if (getIntent() != null && getIntent().hasExtra("type")){
            type = getIntent().getIntExtra("type",1);
        }
        mediaListView = (PullToRefreshListView)findViewById(R.id.list);
        studentAdapter = new MySpeakListViewAdapter(this,type);
        mediaListView.setAdapter(studentAdapter);
        // Pulling down calls the adapter's refreshUp and pulling up calls its refreshDown, each
        // given the list view.
        mediaListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                if (null != studentAdapter){
                    studentAdapter.refreshUp(mediaListView);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                if (null != studentAdapter){
                    studentAdapter.refreshDown(mediaListView);
                }
            }
        });
        mediaListView.setOnItemClickListener(this);
        // Both pull directions must be enabled for the two callbacks above to fire.
        mediaListView.setMode(PullToRefreshBase.Mode.BOTH);
        Tools.initRefreshListView(this,mediaListView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderStyle.LEFT,"我的说说");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // DRApplication.count is reset to zero before each detail screen is opened.
        DRApplication.count = 0;
        Intent intent = new Intent(this, StudentDetailActivity.class);
        // Position is offset by one because the refreshable list places its header row before the
        // adapter's items, so position 1 maps to adapter item 0.
        intent.putExtra("media", (StudentMedia) studentAdapter.getItem(position - 1));
        startActivity(intent);
    }
}

/*
 * Hosts a tabbed screen: a ViewPager filled by ManifestAdapter through the support fragment
 * manager, with a PagerSlidingTabStrip bound to it. The strip is also the page-change listener's
 * registration point, but all three callbacks are empty, so page changes trigger nothing here.
 */
package com.pelvolio;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.pelvolio.adapters.ManifestAdapter;
import com.pelvolio.widget.PagerSlidingTabStrip;

public class CoinManifestActivity extends HeaderActivity implements ViewPager.OnPageChangeListener {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coin_manifest_layout);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        ManifestAdapter adapter = new ManifestAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(pager);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so 18sp becomes pixels for this display; at a
        // scaled density of 2.0 it gives 36 pixels.
        tabs.setTextSize((int) TypedValue.applyDimension(2, 18.0f, getResources().getDisplayMetrics()));
        tabs.setOnPageChangeListener(this);
    }

    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderStyle.LEFT, "我的清单");
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}

/*
 * Coin shop screen. A ViewPager takes its pages from ProductPagerAdapter, and a sliding tab strip
 * is bound to it. The header's right button opens the coin record list in CoinManifestActivity.
 */
package com.pelvolio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.pelvolio.adapters.ProductPagerAdapter;
import com.pelvolio.widget.PagerSlidingTabStrip;

public class ProductActivity extends HeaderActivity implements ViewPager.OnPageChangeListener {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.coin_manifest_layout);

    ViewPager pager = (ViewPager) findViewById(R.id.pager);
    // The support fragment manager is needed here because the adapter builds fragment pages.
    pager.setAdapter(new ProductPagerAdapter(getSupportFragmentManager()));

    PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
    tabs.setViewPager(pager);
    // Converts 18 sp to pixels for the current screen; at a scale of 2.0 this is 36 px.
    tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
        getResources().getDisplayMetrics()));
    // The tab strip takes the page listener; all three callbacks below are empty.
    tabs.setOnPageChangeListener(this);
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override public void onPageSelected(int position) {
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  @Override protected void onStart() {
    super.onStart();
    initHeaderStyle(HeaderStyle.BOTH, "校园币商城");
    // The right field only holds a button once BOTH style is set, so this line must come after
    // initHeaderStyle.
    right.setImageResource(R.drawable.btn_product_record);
  }

  @Override protected void onRightClick(View view) {
    Intent intent = new Intent(this, CoinManifestActivity.class);
    startActivity(intent);
  }
}

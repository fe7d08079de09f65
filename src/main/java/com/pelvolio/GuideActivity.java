/*
 * First-run guide. A ViewPager shows the GuideAdapter pages, and the enter button appears only on
 * the last page. Tapping enter opens the login and closes the guide.
 */
package com.pelvolio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvolio.adapters.GuideAdapter;

/**
 * First run: the guide pages; the last one leads to the login.
 */
public class GuideActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private GuideAdapter adapter;
	private View enter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		adapter = new GuideAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		enter = findViewById(R.id.enter);
		enter.setOnClickListener(this);
	}

	@Override
	public void onPageSelected(int position) {
		// Example: with 3 pages, only position 2 shows enter. The first page is not reported here,
		// so until the user swipes, the button keeps the layout's visibility.
		enter.setVisibility(position == adapter.getCount() - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing the guide keeps Back on the login screen from returning to it.
		finish();
	}
}

/*
 * Supplies four guide pages to a view pager, each a new GuideImageFragment that receives its
 * position as the "index" argument.
 */
package com.pelvolio.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolio.R;
import com.pelvolio.fragments.GuideImageFragment;
import com.viewpagerindicator.IconPagerAdapter;

public class GuideAdapter extends FragmentPagerAdapter implements IconPagerAdapter {


	public GuideAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		GuideImageFragment fragment = new GuideImageFragment();
		Bundle args = new Bundle();
		args.putSerializable("index", i);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		// The page count is fixed, so getItem is asked for indices 0 to 3.
		return 4;
	}

	@Override
	public int getIconResId(int index) {
		// Every page shows the same indicator icon.
		return R.mipmap.ic_launcher;
	}
}

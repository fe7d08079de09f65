/*
 * Gives a two-tab pager its fragments and titles. Position 0 gets ProductFragment.newInstance()
 * and any other position gets MoneyFragment.newInstance(); the tab count comes from TITLES.
 */
package com.pelvolio.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvolio.ProductFragment;
import com.pelvolio.fragments.MoneyFragment;

/**
 * The two pages of the coin mall: the products to exchange, and how to earn coins.
 */
public class ProductPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"兑换商品", "赚校园币"};

    public ProductPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Only two positions exist because getCount returns TITLES.length, so the else branch only
        // serves position 1.
        return position == 0 ? ProductFragment.newInstance() : MoneyFragment.newInstance();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}

/*
 * Gives a two-tab pager IncomeFragment pages that differ only in their "type" argument: 1 for the
 * first tab and 2 for the second. Each fragment builds a pull-to-refresh list backed by an
 * IncomeAdapter of its type. Pulling down calls refreshUp and pulling up calls refreshDown.
 */
package com.pelvolio.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolio.tools.Tools;

/**
 * The client's coin history in two pages: coins earned (addType 1) and coins spent (addType 2).
 */
public class ManifestAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"收入", "支出"};

    public ManifestAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        IncomeFragment fragment = new IncomeFragment();
        Bundle args = new Bundle();
        // Position 0 becomes type 1 and position 1 becomes type 2, matching the order of TITLES.
        args.putInt("type", position + 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count and the titles both come from TITLES, so adding a title adds a page whose
        // type is its index plus one.
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    /**
     * One page: the history of one type, paged with pull-to-refresh.
     */
    public static class IncomeFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final PullToRefreshListView list = new PullToRefreshListView(getActivity());
            // The type is read from the arguments that getItem sets. The fragment must therefore
            // be created through getItem, or be given the same bundle, before its view is built.
            final IncomeAdapter adapter = new IncomeAdapter(getActivity(), getArguments().getInt("type"));
            list.setAdapter(adapter);
            list.setMode(PullToRefreshBase.Mode.BOTH);
            list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    adapter.refreshUp(list);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    adapter.refreshDown(list);
                }
            });
            Tools.initRefreshListView(getActivity(), list);
            return list;
        }
    }
}

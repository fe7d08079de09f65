/*
 * Shows a news page made of three parts: a banner carousel, a pull-to-refresh news list and a
 * subscription grid toggled by the title bar's right button. Banners arrive from the network in
 * loadBanner and are padded in buildBannerData before they go to a ViewPager. Only when at least
 * four pages result does processAutoPlay create mPagerHandler and start auto-play. Until that
 * handler exists, startAutoPlay and stopAutoPlay do nothing, so the calls in onResume, onPause and
 * onHiddenChanged only take effect once a large enough banner set has loaded. Indicator dots under
 * the pager follow the real banner count, not the padded page count.
 */
package com.pelvolio.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.pelvolio.R;
import com.pelvolio.adapters.BannerAdapter;
import com.pelvolio.adapters.NewsListViewAdapter;
import com.pelvolio.adapters.SubscriptionAdapter;
import com.pelvolio.model.Banner;
import com.pelvolio.model.Subscription;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 新鲜事
 */
public class NewFragment extends CompusFragment implements ViewPager.OnPageChangeListener {

    /**
     * Replaced on each banner load in buildBannerData and null until the first load with banners.
     */
    private BannerAdapter mAdapter;

    private ViewPager mPager;
    private PullToRefreshScrollView scrollView;

    /**
     * Padded copy of the server banners that the adapter receives; it may hold each banner twice
     * (see buildBannerData).
     */
    private List<Banner> bannerArrayList = new ArrayList<Banner>();
    private LinearLayout indicatorGroup;
    /**
     * Index of the dot currently shown as selected, starting at 0, so swithPoint knows which dot
     * to reset.
     */
    private int lastPosition;
    /**
     * Created only in processAutoPlay and stays null when there are fewer than four banner pages,
     * which turns the auto-play methods into no-ops.
     */
    private Handler mPagerHandler;

    /**
     * Stops a second chain of tasks from being scheduled, and tells a queued task whether to keep
     * going.
     */
    private boolean mIsAutoPlaying = false;

    /**
     * Delay in milliseconds between automatic page advances.
     */
    private int mAutoPlayInterval = 3000;
    private ListView newListView;
    private NewsListViewAdapter mNewsAdapter;
    private GridView subscription;
    private SubscriptionAdapter subscriptionAdapter;
    /**
     * Container shown and hidden together with the subscription grid.
     */
    private View subscription_pane;

    /**
     * Advances one page and reposts itself every mAutoPlayInterval ms; once mIsAutoPlaying is
     * false it runs without rescheduling, which ends the chain.
     */
    private Runnable mAutoPlayTask = new Runnable() {

        @Override
        public void run() {
            L.i("mIsAutoPlaying:" + mIsAutoPlaying);
            if (mIsAutoPlaying) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                mPagerHandler.postDelayed(mAutoPlayTask, mAutoPlayInterval);
            }
        }
    };

    @Override
    public void handleResume() {
        super.handleResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_layout, null);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        indicatorGroup = (LinearLayout) view
                .findViewById(R.id.indicator_group);
        mPager.setOnPageChangeListener(this);
        // The banner fetch starts before the rest of the view is wired; its callback uses only
        // mPager and indicatorGroup, which are already assigned at this point.
        loadBanner();

        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        newListView = (ListView) view.findViewById(R.id.list);
        mNewsAdapter = new NewsListViewAdapter(getActivity(), newListView);
        newListView.setAdapter(mNewsAdapter);
        // Pull-down calls refreshUp and pull-up calls refreshDown on the news adapter, passing the
        // scroll view along.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> listViewPullToRefreshBase) {
				if (mNewsAdapter != null) {
					mNewsAdapter.refreshUp(scrollView);
				}
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> listViewPullToRefreshBase) {
				if (mNewsAdapter != null) {
					mNewsAdapter.refreshDown(scrollView);
				}
            }
        });
        // BOTH enables pulling from the top and from the bottom, so both listener callbacks can
        // fire.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        Tools.initRefreshScrollView(getActivity(), scrollView);
        subscription = (GridView) view.findViewById(R.id.subscription);
        // The grid starts hidden; onRightClick reveals it only after a subscription fetch
        // succeeds.
        subscription.setVisibility(View.GONE);
        subscription_pane = view.findViewById(R.id.subscription_pane);
        subscriptionAdapter = new SubscriptionAdapter(getActivity());
        subscription.setAdapter(subscriptionAdapter);

        return view;
    }

    /**
     * Works as a toggle: a visible grid is hidden with its pane at once, while a hidden one is
     * shown only after loadSubscription returns, so every opening fetches the list again.
     */
    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        if(subscription.getVisibility() == View.VISIBLE){
            subscription.setVisibility(View.GONE);
            subscription_pane.setVisibility(View.GONE);
        }else{
            loadSubscription();
        }
    }

    /**
     * Called from the network callback on a successful response; it fills the adapter before
     * making the grid and the pane visible.
     */
    private void showSubScription(List<Subscription> subscriptionList){
        subscriptionAdapter.update(subscriptionList);
        subscription.setVisibility(View.VISIBLE);
        subscription_pane.setVisibility(View.VISIBLE);
    }

    /**
     * The flag check stops a second call from queuing a second chain of tasks. Clearing all
     * pending messages drops any leftover task before a fresh one is posted with the full interval
     * delay.
     */
    public void startAutoPlay() {
        if (mPagerHandler != null && !mIsAutoPlaying) {
            mIsAutoPlaying = true;
            mPagerHandler.removeCallbacksAndMessages(null);
            mPagerHandler.postDelayed(mAutoPlayTask, mAutoPlayInterval);
        }
    }

    /**
     * Clears the flag first so that a task already running will not repost, then removes every
     * pending callback and message from the handler.
     */
    public void stopAutoPlay() {
        if (mPagerHandler != null) {
            mIsAutoPlaying = false;
            mPagerHandler.removeCallbacks(mAutoPlayTask);
            mPagerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Hiding the fragment stops the carousel and showing it again restarts it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            stopAutoPlay();
        }else{
            startAutoPlay();
        }
        Log.i("TAG", "hidden:"+hidden);
    }

    @Override
    public boolean isRight() {
        return true;
    }

    @Override
    public int getRightResource() {
        return R.drawable.selector_wire_tab;
    }

    /**
     * This restart pairs with the stop in onPause; both are ignored while mPagerHandler is null.
     */
    @Override
    public void onResume() {
        super.onResume();
        startAutoPlay();
        Log.i("TAG", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoPlay();
        Log.i("TAG", "onPause");
    }

    /**
     * Removes any queued auto-play task so it cannot run against the pager after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mPagerHandler != null){
            mPagerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * Maps the pager's large virtual position onto a dot. With three banners padded to six pages,
     * position 1073741824 gives 1073741824 % 3 = 1, the second dot. It runs only when the
     * indicator group has children, which keeps the modulo from dividing by zero.
     */
    @Override
    public void onPageSelected(int position) {
        if (indicatorGroup != null
                && (indicatorGroup == null || indicatorGroup.getChildCount() != 0)) {
            swithPoint(position % indicatorGroup.getChildCount());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Reached only with four or more pages, so bannerArrayList.size() is never zero in the modulo
     * below.
     */
    private void processAutoPlay() {
        mPagerHandler = new Handler();
        // Touching down pauses auto-play and lifting the finger resumes it; returning false lets
        // the ViewPager still handle the swipe.
        mPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopAutoPlay();
                        break;
                    case MotionEvent.ACTION_UP:
                        startAutoPlay();
                        break;
                }
                return false;
            }
        });

		/*
         * 无限循环
		 * 
		 * 要确保mPager能够向左或者向右滚无限大步
		 */
        mPager.setCurrentItem((Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2)
                % bannerArrayList.size());
        // Auto-play begins only after the pager has been placed at its middle starting page, where
        // the first advance happens.
        startAutoPlay();

    }

    /**
     * Builds one unselected dot per real banner, with 5 dp converted to pixels as the left and
     * right margin; existing dots are removed first so that reloads do not pile up dots.
     */
    private void initializeIndicator(int size) {
        indicatorGroup.removeAllViews();
        int leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.getResources().getDisplayMetrics());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(leftPadding, 0, leftPadding, 0);
        for (int i = 0; i < size; i++) {
            ImageView point = new ImageView(getActivity());
            point.setImageResource(R.mipmap.state_normal);
            indicatorGroup.addView(point, lp);
        }
    }

    /**
     * A null or empty list leaves the current banners untouched. Three banners a, b, c become a,
     * b, c, a, b, c; one banner stays a single page with no dots and no auto-play; four or more
     * pass through unchanged.
     */
    private void buildBannerData(List<Banner> list) {
        if (list != null && list.size() > 0) {
            bannerArrayList.clear();
            int count = list.size();
            int bCount = count;
            if (1 < bCount && bCount < 4) {
                bCount *= 2; // so auto play can be work, because only auto play when pager count >= 4
            }
            for (int i = 0; i < bCount; i++) {
                bannerArrayList.add(list.get((i % count)));
            }
            // Dots follow the real count, so in a doubled list two pages share each dot through
            // the modulo in onPageSelected.
            if (count > 1) {
                initializeIndicator(count);
            }
            // A new adapter is set on every load before it receives the padded list.
            mAdapter = new BannerAdapter(getChildFragmentManager());
            mPager.setAdapter(mAdapter);
            mAdapter.update(bannerArrayList);

            if (bannerArrayList.size() >= 4) {
                processAutoPlay();
            } else {
                // Reached only for a single banner: Integer.MAX_VALUE / 2 is 1073741823 and
                // 1073741823 % 1 is 0, so the pager starts at 1073741823, in the middle of the
                // index range.
                mPager.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2)
                        % bannerArrayList.size());
            }
        }
    }

    /**
     * The first three arguments are fixed values sent with the logged-in client's id. A response
     * whose state is false is ignored and the grid stays hidden; a network failure shows a toast
     * if the fragment still has an activity.
     */
    public void loadSubscription() {
        NetworkRequest.getInstance().subscription(1,20,1,
                DRApplication.getInstance().getClient().id,new Callback<BaseSequenceType<Subscription>>() {
            @Override
            public void success(BaseSequenceType<Subscription> bannerBaseSequenceType, Response response) {
                if (bannerBaseSequenceType.state) {
                    showSubScription(bannerBaseSequenceType.getList());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"订阅加载失败",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Banners are built only while the fragment has an activity, so a response that arrives after
     * detach is dropped; the response's state flag is not checked here.
     */
    public void loadBanner() {
        NetworkRequest.getInstance().banners(new Callback<BaseSequenceType<Banner>>() {
            @Override
            public void success(BaseSequenceType<Banner> bannerBaseSequenceType, Response response) {
                if (getActivity() != null) {
                    buildBannerData(bannerBaseSequenceType.getList());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"banner加载失败",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Resets the previously selected dot and highlights the new one; both indices must be below
     * the dot count, which the modulo in onPageSelected ensures for the new one.
     */
    private void swithPoint(int position) {
        ImageView last = (ImageView) indicatorGroup.getChildAt(lastPosition);
        last.setImageResource(R.mipmap.state_normal);
        ImageView cur = (ImageView) indicatorGroup.getChildAt(position);
        cur.setImageResource(R.mipmap.state_pressed);
        lastPosition = position;
    }


    /**
     * The title is the logged-in client's school name.
     */
    @Override
    public String getTitle() {
        return DRApplication.getInstance().getClient().schoolName;
    }

}

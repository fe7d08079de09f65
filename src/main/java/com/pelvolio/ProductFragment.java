/*
 * Shows the shop: a product grid with pull-to-refresh at both ends delegated to ProductAdapter, a
 * banner ViewPager filled from a product list request, and the client's balance. The pager starts
 * near Integer.MAX_VALUE / 2 so it can be swiped both ways, and the indicator dots follow the
 * position modulo the dot count. Auto-play is a Runnable that advances one page and reposts itself
 * every mAutoPlayInterval ms while mIsAutoPlaying is true. It starts on resume or when the
 * fragment is shown, and stops on pause, when hidden, or on touch down. mPagerHandler is created
 * only in processAutoPlay, so start/stop do nothing until the banner has at least four entries.
 */
package com.pelvolio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import android.widget.TextView;

import com.pelvolio.adapters.ProductAdapter;
import com.pelvolio.adapters.ProductBannerAdapter;
import com.pelvolio.model.Fields;
import com.pelvolio.model.Product;
import com.pelvolio.model.User;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductFragment extends Fragment implements View.OnClickListener,ViewPager.OnPageChangeListener{

    public static ProductFragment newInstance(){
        return new ProductFragment();
    }

    private PullToRefreshGridView gridView;
    private ProductAdapter adapter;
    /**
     * Holds the banner entries given to the adapter; these may be the fetched products repeated,
     * so they are not always one per product.
     */
    private List<Product> bannerArrayList = new ArrayList<Product>();
    private ProductBannerAdapter mAdapter;
    private ViewPager mPager;
    private LinearLayout indicatorGroup;
    /**
     * Index of the currently highlighted dot; it starts at 0 before any page is selected.
     */
    private int lastPosition;

    private Handler mPagerHandler;
    /**
     * Once mIsAutoPlaying is false the task stops rescheduling itself, so one pending post can run
     * at most once more.
     */
    private Runnable mAutoPlayTask = new Runnable() {
        public void run() {
            L.i("mIsAutoPlaying:" + mIsAutoPlaying);
            if (mIsAutoPlaying) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                mPagerHandler.postDelayed(mAutoPlayTask, mAutoPlayInterval);
            }
        }
    };
    private boolean mIsAutoPlaying = false;
    private int mAutoPlayInterval = 3000;
    private TextView money;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.product_list_layout,null);
        adapter = new ProductAdapter(getActivity());
        root.findViewById(R.id.record).setOnClickListener(this);
        money = (TextView) root.findViewById(R.id.money);

        gridView = (PullToRefreshGridView) root.findViewById(R.id.list);
        gridView.setAdapter(adapter);
        // Pulling down calls refreshUp and pulling up calls refreshDown; both receive the grid so
        // the adapter can end the refresh animation.
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> listViewPullToRefreshBase) {
                if (adapter != null){
                    adapter.refreshUp(gridView);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> listViewPullToRefreshBase) {
                if (adapter != null){
                    adapter.refreshDown(gridView);
                }
            }
        });
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        Tools.initRefreshGridView(getActivity(),gridView);

        mPager = (ViewPager) root.findViewById(R.id.pager);
        indicatorGroup = (LinearLayout) root.findViewById(R.id.indicator_group);
        mPager.setOnPageChangeListener(this);
        loadBanner();
        return root;
    }

    public void loadBanner(){
        // Requests one large batch (ten pages' worth) for the banner. A failure is ignored,
        // leaving the banner empty.
        NetworkRequest.getInstance().productList(1,1, (Fields.PAGE_SIZE * 10), new Callback<BaseSequenceType<Product>>() {
            @Override
            public void success(BaseSequenceType<Product> newsBaseSequenceType, Response response) {
                // getActivity() is checked because the fragment may have been detached before the
                // response arrived, and building the banner needs a context.
                if (getActivity() != null && newsBaseSequenceType.getList() != null && newsBaseSequenceType.getSize() != 0){
                    buildBannerData(newsBaseSequenceType.getList());
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void buildBannerData(List<Product> list){
        if (list != null && list.size() > 0){

            bannerArrayList.clear();
            int count = list.size();
            int bCount = count;

            // Two or three products are doubled so auto-play, which needs at least four entries,
            // still runs. For example, 3 products A,B,C become A,B,C,A,B,C. A single product stays
            // at one entry, and four or more are unchanged.
            if (1 < bCount && bCount < 4){
                bCount *= 2;
            }

            for (int i = 0;i < bCount;i++){
                bannerArrayList.add(list.get(i % list.size()));
            }
            // Dots are built from the real product count, not the repeated one, so three products
            // give three dots even with six entries. With one product there are no dots.
            if (count > 1) {
                initializeIndicator(count);
            }

            mAdapter = new ProductBannerAdapter(getActivity());
            mPager.setAdapter(mAdapter);
            mAdapter.update(bannerArrayList);

            if (bannerArrayList.size() >= 4){
                processAutoPlay();
            }else {
                // Centres a pager that has no auto-play. MAX/2 is 1073741823; for one entry the
                // remainder is 0, so the start stays 1073741823.
                mPager.setCurrentItem(Integer.MAX_VALUE / 2  -  (Integer.MAX_VALUE / 2 ) % bannerArrayList.size());
            }
        }
    }

    /**
     * Pending messages are cleared before posting, so calls from onResume, onHiddenChanged and
     * touch-up do not stack several timers.
     */
    public void startAutoPlay() {
        if (mPagerHandler != null && !mIsAutoPlaying) {
            mIsAutoPlaying = true;
            mPagerHandler.removeCallbacksAndMessages(null);
            mPagerHandler.postDelayed(mAutoPlayTask, mAutoPlayInterval);
        }
    }

    public void stopAutoPlay() {
        if (mPagerHandler != null) {
            mIsAutoPlaying = false;
            mPagerHandler.removeCallbacks(mAutoPlayTask);
            mPagerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Hiding a fragment with a transaction does not call onPause, so playback is paused and
     * resumed here as well.
     */
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopAutoPlay();
        }else {
            startAutoPlay();
        }
        Log.i("TAG", "hidden:" + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        startAutoPlay();
        Log.i("TAG", "onResume");

        // Reread on every resume, so a deduction made by ProductDetailActivity on the shared
        // client shows up after returning.
        User user = DRApplication.getInstance().getClient();
        if (user != null){
            money.setText(user.schoolMoney + "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoPlay();
        Log.i("TAG", "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPagerHandler != null) {
            mPagerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Resets the previous dot before highlighting the new one. Both indices must be below the
     * indicator's child count.
     */
    private void swithPoint(int position){
        ((ImageView) indicatorGroup.getChildAt(lastPosition)).setImageResource(R.mipmap.state_normal);
        ((ImageView) indicatorGroup.getChildAt(position)).setImageResource(R.mipmap.state_pressed);
        lastPosition = position;
    }

    @Override
    public void onPageSelected(int position) {
        // A child count of 0 happens with a single product. It is excluded so the modulo never
        // divides by zero.
        if (indicatorGroup != null && (indicatorGroup == null || indicatorGroup.getChildCount() != 0)){
            swithPoint(position % indicatorGroup.getChildCount());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The Handler is created here, on the thread that delivered the banner response. Returning
     * false from the touch listener lets the pager still handle swipes while playback is paused
     * between down and up.
     */
    private void processAutoPlay(){
        mPagerHandler = new Handler();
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
                    default:
                        break;
                }
                return false;
            }
        });

        // Rounds the midpoint down to a multiple of the entry count. For 6 entries, 1073741823 % 6
        // is 3, giving 1073741820, which is also a multiple of 3, so the first dot is highlighted.
        mPager.setCurrentItem(Integer.MAX_VALUE / 2  -  (Integer.MAX_VALUE / 2) % bannerArrayList.size());
        startAutoPlay();
    }

    private void initializeIndicator(int count) {
        indicatorGroup.removeAllViews();
        // 5dp converted to pixels, used as left and right margins between dots.
        final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                .getDisplayMetrics());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(size, 0, size, 0);
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(getActivity());
            point.setImageResource(R.mipmap.state_normal);
            indicatorGroup.addView(point, lp);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the record view registers this listener, so every click here opens the exchange
        // screen.
        Intent intent = new Intent(getActivity(), ExchangeActivity.class);
        startActivity(intent);
    }
}

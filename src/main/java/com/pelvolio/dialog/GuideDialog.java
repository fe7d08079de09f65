/*
 * Shows a guide carousel fetched from the server, with a row of dot indicators and a ViewPager
 * that advances by itself. onCreate starts the fetch, then binds the pager and indicator views;
 * buildBannerData later fills guideList, the indicator and the adapter. For four or more pages,
 * processAutoPlay creates the Handler that startAutoPlay and stopAutoPlay depend on. Pages start
 * near Integer.MAX_VALUE / 2 and are mapped back with modulo, so the user can swipe both ways.
 * Either button records the "guide" preference, dismisses the dialog and forwards the click to any
 * registered listener.
 */
package com.pelvolio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvolio.R;
import com.pelvolio.adapters.GuideDialogAdapter;
import com.pelvolio.model.Guide;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Preferences;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GuideDialog extends Dialog implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private View.OnClickListener onClickListener;
    private List<Guide> guideList = new ArrayList<>();
    private ViewPager mPager;
    private GuideDialogAdapter mAdapter;
    private LinearLayout indicatorGroup;
    private int lastPosition;

    private Handler mPagerHandler;

    public GuideDialog(Context context) {
        super(context);
    }

    public GuideDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Back does nothing, so the dialog can only be left through its two buttons.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_dialog_layout);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.enter).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        loadBanner();
        mPager = (ViewPager) findViewById(R.id.pager);
        indicatorGroup = (LinearLayout) findViewById(R.id.indicator_group);
        mPager.setOnPageChangeListener(this);

        // mPagerHandler is still null at this point, so this call returns without scheduling;
        // auto-play starts from processAutoPlay once data arrives.
        startAutoPlay();
    }

    private boolean mIsAutoPlaying = false;
    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private int mAutoPlayInterval = 3000;

    public void startAutoPlay() {
        // The flag stops a second task from being queued while one is running, and pending
        // messages are cleared before posting.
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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The indicator is only filled when there is more than one distinct guide, so with none
        // there is no dot to move.
        if (indicatorGroup == null || 0 == indicatorGroup.getChildCount()) {
            return;
        }
        // Pager positions map to dots by modulo, e.g. three guides doubled to six pages give three
        // dots, and page 7 lights dot 7 % 3 = 1.
        swithPoint(position % indicatorGroup.getChildCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each run turns one page and re-posts itself while mIsAutoPlaying is true; stopAutoPlay ends
     * the loop by clearing the flag and removing the task.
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

    /**
     * Called only when guideList has at least four entries, and creates the Handler the auto-play
     * methods require.
     */
    private void processAutoPlay() {
        mPagerHandler = new Handler();
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopAutoPlay();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 开始图片滚动
                        startAutoPlay();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the pager, so swiping still works while
                // auto-play pauses on touch and resumes on release.
                return false;
            }
        });
        // 从中间位置开始，以便左右循环滑动
        int init = Integer.MAX_VALUE / 2;
        // Rounds the start page down to a multiple of the list size so it maps to index 0, e.g.
        // 1073741823 with four pages leaves remainder 3 and becomes 1073741820.
        init = init - (init % guideList.size());
        mPager.setCurrentItem(init);
        startAutoPlay();
    }

    /**
     * lastPosition starts at 0; the old dot is reset before the new one is marked so only one is
     * highlighted.
     */
    private void swithPoint(int position) {
        ((ImageView) indicatorGroup.getChildAt(lastPosition)).setImageResource(R.mipmap.state_normal);
        ((ImageView) indicatorGroup.getChildAt(position)).setImageResource(R.mipmap.state_pressed);
        lastPosition = position;
    }

    public void loadBanner() {
        NetworkRequest.getInstance().guides(new Callback<BaseSequenceType<Guide>>() {
            @Override
            public void success(BaseSequenceType<Guide> guides, Response response) {
                buildBannerData(guides.getList());
            }

            @Override
            public void failure(RetrofitError error) {
                buildBannerData(null);
            }
        });
    }

    private void initializeIndicator(int count) {
        indicatorGroup.removeAllViews();
        int m = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(m, 0, m, 0);
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(R.mipmap.state_normal);
            indicatorGroup.addView(image, lp);
        }
    }

    /**
     * A null list (fetch failure) or an empty one builds nothing and leaves the enter button's
     * visibility unchanged.
     */
    private void buildBannerData(List<Guide> list) {
        if (list != null && list.size() > 0) {
            guideList.clear();
            int size = list.size();
            int bouderSize = size;
            // 2-3 张时复制一份，保证循环滑动
            if (1 < size && size < 4) {
                bouderSize = size * 2;
            }
            for (int i = 0; i < bouderSize; i++) {
                int position = i % size;
                guideList.add(list.get(position));
            }
            // Dots use the count of distinct guides, not the doubled page count, and a single
            // guide gets no dots.
            if (size > 1) {
                initializeIndicator(size);
            }
            findViewById(R.id.enter).setVisibility(View.VISIBLE);
            mAdapter = new GuideDialogAdapter(getContext());
            mPager.setAdapter(mAdapter);
            mAdapter.update(guideList);
            if (guideList.size() >= 4) {
                processAutoPlay();
            } else {
                int init = Integer.MAX_VALUE / 2;
                init = init - (init % guideList.size());
                mPager.setCurrentItem(init);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The flag is written before the switch, so it is stored whichever button is pressed.
        Preferences.getInstance(getContext()).putString("guide","guide");

        switch (id) {
            case R.id.enter:
                if (mAdapter != null) {
                    // Maps the pager's large item index back into guideList, e.g. item 1073741825
                    // with four pages gives index 1.
                    int position = mPager.getCurrentItem() % guideList.size();
                    String url = mAdapter.getEnterUrl(position);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getContext().startActivity(intent);
                }
                dismiss();
                stopAutoPlay();
                break;
            case R.id.ok:
                dismiss();
                if (mPagerHandler != null) {
                    mPagerHandler.removeCallbacksAndMessages(null);
                }
                break;
        }

        // The external listener runs after this dialog has dismissed itself, for either button.
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

    public void setConfirmClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}

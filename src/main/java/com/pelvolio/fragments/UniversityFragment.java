/*
 * Shows a circular menu of five entries and turns a tap into an activity launch chosen by the
 * entry's position. The label and icon arrays are handed to CircleMenuLayout together, so an
 * entry's index ties its label, its icon and its case in the click switch. Web entries open
 * ThirdWebActivity with title and sometimes url extras; the others open MarketActivity or
 * NearMobileActivity.
 */
package com.pelvolio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolio.MarketActivity;
import com.pelvolio.NearMobileActivity;
import com.pelvolio.R;
import com.pelvolio.ThirdWebActivity;
import com.pelvolio.network.DRApplication;
import com.pelvolio.widget.CircleMenuLayout;

/**
 * 主页--和大学
 */

public class UniversityFragment extends CompusFragment {

    private CircleMenuLayout mCircleMenuLayout;

    /**
     * The order must match mItemImgs and the cases in itemClick; labels also serve as page titles,
     * so the trailing space in the third label carries into that title.
     */
    private String mItemTexts[] = new String[]{"移动业务", "应用市场", "认证有礼 ",
            "查看附近", "音乐"};
    // 菜单的图标
    private int mItemImgs[] = new int[]{
            R.drawable.selector_mobile_tab, R.drawable.selector_market_tab,
            R.drawable.selector_politeness_tab,
            R.drawable.selector_nearby_tab, R.drawable.selector_music_tab};

    @Override
    public String getTitle() {
        return "和大学";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.university_layout, null);

        mCircleMenuLayout = (CircleMenuLayout) view.findViewById(R.id
                .id_menulayout);

        mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);

        mCircleMenuLayout
                .setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {

                    @Override
                    public void itemClick(View view, int pos) {
                        Intent intent = new Intent();
                        // Resets the shared DRApplication.count to 0 before each launch, whichever
                        // entry is tapped.
                        DRApplication.count = 0;
                        switch (pos) {
                            case 0:
                                // Positions 0 and 4 load fixed pages in ThirdWebActivity, titled
                                // with the tapped label.
                                intent.putExtra("url", "http://wap.carrier.example/index.html");
                                intent.putExtra("extra_title", mItemTexts[pos]);
                                intent.setClass(getActivity(),
                                        ThirdWebActivity.class);
                                break;
                            case 1:
                                // The native screens get no extras.
                                intent.setClass(getActivity(), MarketActivity.class);
                                break;
                            case 3:
                                intent.setClass(getActivity(), NearMobileActivity.class);
                                break;
                            case 4:
                                intent.putExtra("url", "http://music.carrier.example/music.aspx");
                                intent.putExtra("extra_title", mItemTexts[pos]);
                                intent.setClass(getActivity(),
                                        ThirdWebActivity.class);
                                break;
                            // Any other position, here 2, opens ThirdWebActivity with a title but
                            // no url extra.
                            default:
                                intent.putExtra("extra_title", mItemTexts[pos]);
                                intent.setClass(getActivity(),
                                        ThirdWebActivity.class);
                                break;
                        }
                        startActivity(intent);
                    }

                    // Taps on the menu's centre are ignored.
                    @Override
                    public void itemCenterClick(View view) {
                    }
                });
        return view;
    }
}

/*
 * Pager adapter for the banners that looks endless. When there are banners it reports a huge page
 * count and maps each position back onto the list. Each page is a BannerFragment that gets its
 * banner through its arguments, shows its image and, when tapped, opens the detail screen with
 * that same banner.
 */
package com.pelvolio.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvolio.BannerDetailActivity;
import com.pelvolio.R;
import com.pelvolio.model.Banner;
import com.pelvolio.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless banner pager: page i shows banner i modulo their number; a tap opens its detail.
 */
public class BannerAdapter extends FragmentPagerAdapter {

    private List<Banner> banners = new ArrayList<Banner>();

    public BannerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void update(List<Banner> list) {
        // Takes the caller's list as it is and tells the pager that its count has changed.
        banners = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list reports 0 pages, so getItem is never called with size 0. Any banners
        // report Integer.MAX_VALUE pages, so the user can keep swiping.
        return banners.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Fragment getItem(int position) {
        BannerFragment fragment = new BannerFragment();
        Bundle args = new Bundle();
        // Example: with 3 banners, position 7 gives 7 % 3 = 1, the second banner.
        args.putSerializable("banner", banners.get(position % banners.size()));
        // Putting the banner in the arguments lets the system rebuild the fragment with the same
        // banner.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public and static, so the framework can recreate it with its no-argument constructor.
     */
    public static class BannerFragment extends Fragment implements View.OnClickListener {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.guide_image_layout, container, false);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            Tools.loadImageResource(((Banner) getArguments().getSerializable("banner")).image, image, null);
            image.setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), BannerDetailActivity.class);
            // Hands the detail screen the same Serializable banner that this page displays.
            intent.putExtra("banner", getArguments().getSerializable("banner"));
            startActivity(intent);
        }
    }
}

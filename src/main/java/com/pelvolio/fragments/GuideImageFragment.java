/*
 * Shows one guide image whose drawable is found by name from the "index" argument, so index 2
 * loads drawable guide_image_2.
 */
package com.pelvolio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvolio.R;

public class GuideImageFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires an arguments bundle; without one getArguments returns null and this throws.
        int guide_index = getArguments().getInt("index");
        View view = inflater.inflate(R.layout.guide_image_layout, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setImageResource(getActivity().getResources().getIdentifier("guide_image_" + guide_index, "drawable", getActivity().getPackageName()));
        return view;
    }
}

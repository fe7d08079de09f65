package com.pelvolio.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A tab page of MainActivity: it gives the header its title and right button, and is told when it
 * is shown.
 */
public class CompusFragment extends Fragment {

    public String getTitle() {
        return "";
    }

    public boolean isRight() {
        return false;
    }

    public int getRightResource() {
        return 0;
    }

    public void onRightClick(View view) {
    }

    /**
     * Called each time the page comes to the top of its tab.
     */
    public void handleResume() {
    }
}

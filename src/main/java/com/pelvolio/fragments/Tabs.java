/*
 * Drives the bottom navigation. init binds the FragmentConstants singleton to the hosting activity
 * and the change listener, then opens the home tab, and onFragmentTab switches tabs when a button
 * is clicked. Tabs flagged with checkLogin open only for a logged-in user; otherwise checkLogin
 * starts LoginActivity for a result with request code 100 and the tab stays unchanged.
 */
package com.pelvolio.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pelvolio.LoginActivity;
import com.pelvolio.network.DRApplication;

public class Tabs {

    /**
     * Activity that starts the login screen, so its onActivityResult receives request code 100.
     */
    private Activity context;

    public Tabs(Activity context) {
        this.context = context;
    }

    /**
     * The activity and the listener are registered before the first changeTab call, which then
     * selects TAB_HOME.
     */
    public void init(FragmentActivity activity, FragmentConstants.FragmentChangeListener changeListener){
        FragmentConstants.getInstances().initFragmentActivity(activity);
        FragmentConstants.getInstances().setOnFragmentChangeListener(changeListener);
        FragmentConstants.getInstances().changeTab(FragmentConstants.Tab.TAB_HOME);
    }


    /**
     * 点击导航栏中的底部按钮
     *
     * @param view
     */
    public void onFragmentTab(View view) {
        // The clicked view's id must equal the id of one Tab value; the loop stops at the first
        // match.
        final int id = view.getId();
        FragmentConstants.Tab _tab = null;
        for(FragmentConstants.Tab tab: FragmentConstants.Tab.values()){
            if(tab.id == id){
                _tab = tab;
                break;
            }
        }

        boolean accept = false;
        if(_tab.checkLogin){
            if( checkLogin(_tab.name)){
                accept = true;
            }
        }else{
            accept = true;
        }
        if(accept){
            FragmentConstants.getInstances().changeTab(_tab);
        }
    }


    /**
     * Returns true when the user is logged in; otherwise it starts LoginActivity with the tab's
     * name under "From" and returns false, so the caller does not switch tabs yet.
     */
    protected boolean checkLogin(String from) {
        boolean result = true;
        if (!DRApplication.getInstance().isLogin()) {
            result = false;
            final Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("From", from);
            context.startActivityForResult(intent, 100);
        }

        return result;
    }
}

package com.pelvolio.network;

import android.app.Activity;
import android.app.Application;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvolio.model.Address;
import com.pelvolio.model.User;

/**
 * 应用：当前界面、登录的用户
 */
public class DRApplication extends Application {

    private static DRApplication instance;
    public static int count;
    private Activity currentActivity;
    private User client;
    private Address currentAddress;

    public static DRApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 图片加载
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 环信聊天
        new DemoHXSDKHelper().onInit(this);
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getActivity() {
        return currentActivity;
    }

    public User getClient() {
        return client;
    }

    public void setClient(User client) {
        this.client = client;
    }

    public boolean isLogin() {
        return client != null;
    }

    public Address getCurrentAddress() {
        return currentAddress;
    }
}

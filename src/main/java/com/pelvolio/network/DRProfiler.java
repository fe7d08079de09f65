/*
 * Retrofit Profiler hook that, before each request, posts a network check to a Handler and shows a
 * short Toast on the current Activity when Tools.checkNetwork reports no connection. beforeCall
 * returns null, so afterCall always receives null as beforeCallData.
 */
package com.pelvolio.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import com.pelvolio.tools.Tools;

import retrofit.Profiler;

public class DRProfiler implements Profiler {
    private ProgressDialog dialog;

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs this
     * profiler; the Toast needs that to be the main thread.
     */
    private Handler handler = new Handler();

    public Activity getActivity() {
        return DRApplication.getInstance().getActivity();
    }

    @Override
    public Object beforeCall() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity context = getActivity();
                if (context != null) {
                    if (!Tools.checkNetwork(context)) {
                        Toast.makeText(context, "网络失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return null;
    }

    @Override
    public void afterCall(RequestInformation requestInfo, long elapsedTime, int statusCode,
                          Object beforeCallData) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getActivity();
            }
        });
    }
}

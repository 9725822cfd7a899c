package com.norlerio.enterprise.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.App;

public class AppUtil {

    /**
     * True when the activity behind the context is finishing or destroyed; a context without
     * an activity (or null) is never destroyed.
     */
    public static boolean isDestroyed(Context context) {
        Activity activity = ContextUtil.convert2Activity(context);
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    /**
     * Whether the device has a connected network; with a null context the application is asked.
     */
    public static boolean isNetworkConnected(Context context) {
        Context c = context != null ? context : App.getApplication();
        ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dip2px(float dp) {
        return DensityUtil.dip2px(App.getApplication(), dp);
    }
}

/*
 * Context and screen helpers. convert2Activity unwraps a context to its activity, and
 * convert2AppCompatActivity builds on it. getActionBarSize resolves a theme attribute to pixels,
 * and isAppOnForeground scans the running processes for this package.
 */
package com.norlerio.enterprise.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.App;

import java.util.List;

/**
 * Helpers that work from the application context (App.getApplication()).
 */
public class ContextUtil {

    /**
     * Status bar height in px, read once.
     */
    public static int statusBarSize = ImmersionBar.getStatusBarHeight(App.getApplication());

    public static int dip2px(int dp) {
        return DensityUtil.dip2px(App.getApplication(), dp);
    }

    /**
     * The activity behind the context, unwrapping context wrappers; null when there is none.
     */
    public static Activity convert2Activity(Context context) {
        // An Activity is itself a ContextWrapper, so the loop stops at the first activity instead
        // of unwrapping past it. A plain context or null also ends the loop and gives null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Also null when the activity found is not an AppCompatActivity.
     */
    public static AppCompatActivity convert2AppCompatActivity(Context context) {
        Activity activity = convert2Activity(context);
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return App.getApplication().getResources().getDisplayMetrics();
    }

    /**
     * The theme's action bar height in px, 0 when the theme has none.
     */
    public static int getActionBarSize(Resources.Theme theme) {
        TypedValue value = new TypedValue();
        if (theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            // Converts the resolved dimension with this theme's display metrics, so 56dp on a
            // density-3 screen gives 168px.
            return TypedValue.complexToDimensionPixelSize(value.data, theme.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * True when this app's process is the one the user sees.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        // No manager or no process list counts as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly like the package is matched, and the first match
            // decides. It counts only at IMPORTANCE_FOREGROUND, not at the visible or service
            // levels.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean hasNotchInScreen(Activity activity) {
        return ImmersionBar.hasNotchScreen(activity);
    }
}

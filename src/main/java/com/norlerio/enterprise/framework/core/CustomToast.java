/*
 * Static toast helper built on Toasty. init stores the Application used for every text, and each
 * public show or cancel call goes through runOnUiThread, so the toast is handled on the main
 * thread. Only one toast is kept: each new message cancels the previous one and shows a centered
 * replacement.
 */
package com.norlerio.enterprise.framework.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

import es.dmoral.toasty.Toasty;

public class CustomToast {
    private static Toast toasty;
    private static final Handler handler;
    private static Application application;

    /**
     * Must run before any show call, because both private show overloads read the stored
     * application.
     */
    public static void init(Application application) {
        CustomToast.application = application;
        Toasty.Config.getInstance().apply();
    }

    private static synchronized void show(@StringRes int ids, int duration) {
        String c = application.getText(ids) + "";
        show(c, duration);
    }
    public static void showShort(@StringRes int ids){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(ids, Toast.LENGTH_SHORT);
            }
        });
    }
    public static void showLong(@StringRes int ids){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(ids, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Synchronized, like the resource overload, so the shared toast is cancelled and replaced in
     * one step; gravity is centered with zero offsets.
     */
    private static synchronized void show(String message, int duration) {
        if (toasty != null) {
            toasty.cancel();
        }
        toasty = Toasty.normal(CustomToast.application, message, duration);
        toasty.setGravity(Gravity.CENTER, 0, 0);
        toasty.show();
    }

    public static void cancel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toasty != null) {
                    toasty.cancel();
                }
            }
        });
    }

    public static void showCustom(String message, int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(message, duration);
            }
        });
    }
    /**
     * Does the same as showCustom, written with a lambda.
     */
    public static void toast(String message, int duration) {
        runOnUiThread(() -> show(message, duration));
    }
    public static void showShort(String message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(message, Toast.LENGTH_SHORT);
            }
        });
    }
    public static void showLong(String message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(message, Toast.LENGTH_LONG);
            }
        });
    }

    static {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs the task inline when already on the main looper, so the toast appears before the call
     * returns. From any other thread it is posted and shows later.
     */
    public static void runOnUiThread(Runnable runnable) {
        if(Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }
}

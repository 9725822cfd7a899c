/*
 * Hooks the Umeng push SDK into the app's PushAgent. Incoming notifications are built by PushUtil,
 * with a tap intent from PushIntentHelper. Custom messages are tracked and shown as a toast on the
 * main thread. Notification-click actions are logged, and custom actions start the same
 * PushIntentHelper intent. initApplication must run once before deviceToken is read, because only
 * the registration callback fills it.
 */
package com.norlerio.enterprise.utils;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.norlerio.enterprise.framework.push.PushUtil;
import com.norlerio.enterprise.receiver.PushIntentHelper;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 友盟推送辅助类
 */

public class UmengPushUtil {
    /**
     * Stays null until the register success callback runs, and remains so if registration fails,
     * since onFailure leaves it untouched.
     */
    public static String deviceToken;

    public static void initApplication(Application application) {
        PushAgent mPushAgent = PushAgent.getInstance(application);
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            // Only logs, then defers to the SDK's default handling, which in turn asks
            // getNotification below for the notification to show.
            public void dealWithNotificationMessage(Context context, UMessage umMessage) {
                Log.i("Notification", "this收到消息");
                super.dealWithNotificationMessage(context, umMessage);
            }

            /**
             * 该回调中用户可以自己处理消息的展示。
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {

                // Toast needs a Looper thread, so both the click tracking and the toast are posted
                // to the main looper rather than run on the callback's thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    UTrack.getInstance(application).trackMsgClick(msg);

                    Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();

                });

            }

            /**
             * 该回调中您可以自己构造通知栏消息，包括自定义通知布局的弹出。
             */
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                // Ticker, title and text come straight from the message; the attached intent is
                // built by the same helper that dealWithCustomAction starts, so both paths lead to
                // the same screen.
                return PushUtil.buildNotification(context, uMessage.ticker, uMessage.title, uMessage.text, PushIntentHelper.buildIntentByUmeng(context, uMessage));
            }
        });

        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {

            //开发者可以在这个回调中自己处理动作事件
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                Log.i("PushAction", "launchApp");

            }

            //开发者可以在这个回调中自己处理动作事件
            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);
                Log.i("PushAction", "openUrl");
            }

            //开发者可以在这个回调中自己处理动作事件
            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
                Log.i("PushAction", "openActivity");
            }

            //开发者可以在这个回调中自己处理动作事件
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Logs the custom payload and raw message, then starts the PushIntentHelper
                // intent; the super implementation is not called here, unlike the other three
                // actions.
                Log.i("PushAction", msg.custom + "/" + msg.extra);

                CrashUtil.logI("push_accept_umeng", msg.getRaw().toString());
                context.startActivity(PushIntentHelper.buildIntentByUmeng(context, msg));
            }
        });

        // Asks the agent to keep at most one of this app's notifications displayed.
        mPushAgent.setDisplayNotificationNumber(1);
        // Registration answers asynchronously; the token is only available after onSuccess has
        // run.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Log.i("deviceToken", deviceToken);
                UmengPushUtil.deviceToken = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

}

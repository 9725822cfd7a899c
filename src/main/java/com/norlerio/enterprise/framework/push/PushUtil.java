/*
 * Sets up a single notification channel and posts message notifications whose taps reopen a
 * caller-supplied activity intent. On Android 8 and later, initApplication should run first,
 * because the builder posts to the tim_notify channel that it creates. The static pushId counter
 * is shared by buildNotification and showMessage. It is read as the PendingIntent request code,
 * then used as the notification id and advanced.
 */
package com.norlerio.enterprise.framework.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.norlerio.enterprise.R;

import java.util.ArrayList;
import java.util.List;

public class PushUtil {
    private static final String CHANNEL_ID = "tim_notify";
    private static final String CHANNEL_NAME = "消息通知";
    /**
     * Next notification id and request code; it starts at 0 and grows by one with each showMessage
     * call.
     */
    private static volatile int pushId = 0;

    public static void initApplication(Application application) {
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; on older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // 清理旧的渠道
            List<NotificationChannel> notificationChannels = new ArrayList<>(notificationManager.getNotificationChannels());
            for (NotificationChannel notificationChannel : notificationChannels) {
                if (!CHANNEL_ID.equals(notificationChannel.getId())) {
                    notificationManager.deleteNotificationChannel(notificationChannel.getId());
                }
            }

            NotificationChannel chan = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            chan.enableLights(true);
            chan.enableVibration(true);
            chan.setShowBadge(true);
            chan.setBypassDnd(true);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(chan);
        }
    }

    /**
     * Opens the system settings page for this app's tim_notify channel, or the app details page
     * before Android 8.
     */
    public static void launchNotificationSetting(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, CHANNEL_ID);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent);
    }

    public static Notification buildNotification(Context context,
                                          String ticker,
                                          String contentTitle,
                                          String contentText,
                                          Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

        // setFlags replaces any flags already on the caller's intent and changes that same Intent
        // object; CLEAR_TOP with SINGLE_TOP lets a running target activity receive it in
        // onNewIntent instead of starting a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent activity =
                PendingIntent.getActivity(context, pushId, intent, PendingIntent.FLAG_ONE_SHOT);
        builder.setContentTitle(contentTitle)
                .setContentText(contentText)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(activity)
                .setNumber(1)
                .setTicker(ticker)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setFullScreenIntent(activity, false)
                .setOngoing(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();
        // Set after build so the notification is dismissed when tapped, even though it is marked
        // ongoing above.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    public static void showMessage(Context context,
                                   String ticker,
                                   String contentTitle,
                                   String contentText,
                                   Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = buildNotification(context, ticker, contentTitle, contentText, intent);
        // Example: with pushId at 0, the PendingIntent gets request code 0, the notification is
        // posted with id 0, and pushId becomes 1, so the next message appears as a separate
        // notification instead of replacing this one.
        notificationManager.notify(pushId++, notification);
    }

    public static void parseLaunchIntent(Intent intent) {
        // Only logs the intent's string form; nothing is parsed or returned.
        logd(intent.toString());
    }

    private static void logd(String msg) {
        Log.d("PushUtils", msg);
    }
}

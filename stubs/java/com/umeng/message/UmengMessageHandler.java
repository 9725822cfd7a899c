// Stand-in for Umeng push: what the agent does with a message that arrives; the app overrides these.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static final String CHANNEL_ID = "umeng_push";

    /** Shows the notification that getNotification builds (none when it returns null). */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Notification notification = getNotification(context, msg);
        if (notification != null) {
            PushAgent.getInstance(context).showNotification(notification);
        }
    }

    /** A custom (pass-through) message: nothing is shown unless the app handles it. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** A plain notification whose click goes back to the agent's click handler. */
    public Notification getNotification(Context context, UMessage msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent click = new Intent(PushAgent.ACTION_CLICK).setPackage(context.getPackageName())
                .putExtra(PushAgent.EXTRA_BODY, msg.getRaw().toString());
        PendingIntent pending = PendingIntent.getBroadcast(context, msg.msg_id.hashCode(), click,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setTicker(msg.ticker)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build();
    }
}

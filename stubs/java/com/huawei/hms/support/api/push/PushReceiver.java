// Stand-in for Huawei HMS push: a plain BroadcastReceiver that hands a token, a pushed message or a notification click to the callbacks the app overrides.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.message.StandInTokens;

public class PushReceiver extends BroadcastReceiver {
    /** extra "device_token" (String; a generated, kept token when absent) */
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    /** extra "msg_data" (byte[]) */
    public static final String ACTION_PUSH_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    /** the notification's extras, e.g. "pushMsg" */
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String action = String.valueOf(intent.getAction());
        switch (action) {
            case ACTION_TOKEN:
                onToken(context, token(context, extras), extras);
                break;
            case ACTION_PUSH_MESSAGE:
                byte[] msg = extras.getByteArray("msg_data");
                if (!onPushMsg(context, msg, extras)) {
                    onPushMsg(context, msg, token(context, extras));
                }
                break;
            case ACTION_CLICK:
                onEvent(context, Event.NOTIFICATION_OPENED, extras);
                break;
            default:
        }
    }

    private static String token(Context context, Bundle extras) {
        String token = extras.getString("device_token");
        return TextUtils.isEmpty(token) ? StandInTokens.kept(context, "huawei") : token;
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    /** @return true when the message was handled; otherwise it goes on to onPushMsg(context, msg, token) */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}

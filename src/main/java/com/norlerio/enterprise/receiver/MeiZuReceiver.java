/*
 * Keeps the Meizu push ID from registration in a static field and tells IMHelper about it.
 * Notification clicks only go to the parent class.
 */
package com.norlerio.enterprise.receiver;

import android.content.Context;

import com.norlerio.enterprise.framework.im.IMHelper;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * @title 魅族
 */
public class MeiZuReceiver extends MeizuPushReceiver {
    private static String pushToken;

    public static String getPushToken() {
        return pushToken;
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        super.onRegisterStatus(context, registerStatus);
        // The ID is taken from every register status, and IMHelper.setOfflineToken runs after it
        // is stored.
        pushToken = registerStatus.getPushId();
        IMHelper.setOfflineToken();
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationClicked(context, mzPushMessage);
    }
}

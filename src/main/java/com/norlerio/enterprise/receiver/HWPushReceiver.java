/*
 * Records the Huawei push token in a static field when the SDK reports it, then asks IMHelper to
 * update its offline token. The message callbacks only log and delegate.
 */
package com.norlerio.enterprise.receiver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.norlerio.enterprise.framework.im.IMHelper;

import org.android.agoo.huawei.HuaweiPushReceiver;

/**
 * @title 华为
 */
public class HWPushReceiver extends HuaweiPushReceiver {

    /**
     * Returns null until onToken has run in this process.
     */
    public static String getPushToken() {
        return pushToken;
    }

    private static String pushToken;

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        // The token is stored before IMHelper.setOfflineToken, so a read during that call sees the
        // new token.
        pushToken = token;
        IMHelper.setOfflineToken();
        Log.d("HWPushReceiver", "token -> " + token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        Log.d("HWPushReceiver", "onPushMsg1 -> ");
        return super.onPushMsg(context, msg, bundle);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        Log.d("HWPushReceiver", "onPushMsg2 -> ");
        super.onPushMsg(context, msg, token);
    }
}

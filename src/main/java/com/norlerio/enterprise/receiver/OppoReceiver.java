package com.norlerio.enterprise.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.norlerio.enterprise.framework.im.IMHelper;

/**
 * @title OPPO
 */
public class OppoReceiver extends BroadcastReceiver {
    /** A registration result: extra "registerId", the OPPO push token. */
    public static final String ACTION_REGISTER = "com.norlerio.enterprise.action.OPPO_PUSH_REGISTER";

    private static String pushToken;

    public static String getPushToken() {
        return pushToken;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_REGISTER.equals(intent.getAction()))
            return;
        String registerId = intent.getStringExtra("registerId");
        // A result without a token keeps the previous one; IMHelper is told either way.
        if (!TextUtils.isEmpty(registerId))
            pushToken = registerId;
        IMHelper.setOfflineToken();
        Log.d("OppoReceiver", "token -> " + pushToken);
    }
}

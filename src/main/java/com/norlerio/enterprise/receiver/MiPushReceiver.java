/*
 * Stores the Xiaomi registration ID from successful register results and notifies IMHelper after
 * each result. On notification clicks it hands PushIntentHelper a lambda that reads the ext extra
 * as JSON.
 */
package com.norlerio.enterprise.receiver;

import android.content.Context;
import android.util.Log;

import com.norlerio.enterprise.framework.im.IMHelper;
import com.norlerio.enterprise.utils.CrashUtil;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;
import java.util.Map;

import org.android.agoo.xiaomi.MiPushBroadcastReceiver;
import org.json.JSONObject;

/**
 * @title 小米推送
 */
public class MiPushReceiver extends MiPushBroadcastReceiver {
    private static String pushToken;


    public static String getPushToken() {
        return pushToken;
    }


    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushMessage) {
        super.onReceiveRegisterResult(context, miPushMessage);
        String command = miPushMessage.getCommand();
        List<String> arguments = miPushMessage.getCommandArguments();
        // This is the first command argument, or null when the list is null or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Only a register command with result code 0 replaces the token; other results keep
            // the earlier value, which is null before any success.
            if (miPushMessage.getResultCode() == 0L) {
                pushToken = cmdArg1;
            }
        }

        // Runs for every result, including failures and other commands.
        IMHelper.setOfflineToken();
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        PushIntentHelper.onNotificationClicked(context, () -> {
            // The whole message is serialised only for logging.
            String json = new Gson().toJson(miPushMessage);
            Log.d("MiPush", "accept -> " + json);
            CrashUtil.logI("MiPush", "accept -> " + json);

            Map<String, String> param = miPushMessage.getExtra();
            return new JSONObject(param.get("ext"));
        });
    }

}

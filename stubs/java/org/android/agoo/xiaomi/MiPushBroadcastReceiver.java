// Stand-in for Umeng's Xiaomi push channel: a plain BroadcastReceiver; a register result or a clicked message reaches the callbacks the app overrides.
package org.android.agoo.xiaomi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.StandInTokens;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiPushBroadcastReceiver extends BroadcastReceiver {
    /**
     * With extra "command" ("register"; "arguments": string list, default the generated, kept reg id; "result_code": long,
     * default 0) a command result, otherwise a clicked notification whose string extras are the message's extras.
     */
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String command = extras.getString("command");
        if (command != null) {
            if ("register".equals(command)) {
                List<String> arguments = extras.getStringArrayList("arguments");
                if (arguments == null) {
                    arguments = Collections.singletonList(StandInTokens.kept(context, "xiaomi"));
                }
                onReceiveRegisterResult(context, new MiPushCommandMessage(command, new ArrayList<>(arguments), extras.getLong("result_code", 0L)));
            }
            return;
        }
        Map<String, String> extra = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String) extra.put(key, (String) value);
        }
        onNotificationMessageClicked(context, new MiPushMessage(extra));
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}

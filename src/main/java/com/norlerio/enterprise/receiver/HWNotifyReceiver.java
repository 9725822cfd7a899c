/*
 * Handles Huawei push events by passing PushIntentHelper a lambda that pulls the notification's
 * ext payload out of the extras.
 */
package com.norlerio.enterprise.receiver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.norlerio.enterprise.utils.CrashUtil;
import com.huawei.hms.support.api.push.PushReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @title 华为推送
 */
public class HWNotifyReceiver extends PushReceiver {

    @Override
    public void onEvent(final Context context, final Event event, final Bundle extras) {
        super.onEvent(context, event, extras);
        PushIntentHelper.onNotificationClicked(context, () -> {
            Log.d("hwPush", "extras -> " + extras.toString());
            CrashUtil.logI("hwPush", "pushMsg -> " + extras.getString("pushMsg"));
            // pushMsg must be a JSON array whose first object has an ext field holding JSON text,
            // e.g. [{"ext":"{...}"}]; that text is parsed a second time.
            JSONArray jsonArray = new JSONArray(extras.getString("pushMsg"));
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            return new JSONObject(jsonObject.getString("ext"));
        });
    }
}

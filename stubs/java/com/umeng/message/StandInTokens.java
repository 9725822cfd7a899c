// Stand-in for the push services (Umeng and vendor channels): the device tokens they would hand out, generated once per channel and kept.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class StandInTokens {
    private StandInTokens() {
    }

    /** The kept token of this channel ("umeng", "huawei", "xiaomi", "meizu"), made on first use. */
    public static synchronized String kept(Context context, String channel) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("push_stand_in_tokens", Context.MODE_PRIVATE);
        String token = prefs.getString(channel, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.currentTimeMillis());
            prefs.edit().putString(channel, token).apply();
        }
        return token;
    }
}

// Stand-in for Umeng's Meizu push channel: a plain BroadcastReceiver; a registration or a clicked notification reaches the callbacks the app overrides.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.umeng.message.StandInTokens;

public class MeizuPushReceiver extends BroadcastReceiver {
    /** extra "push_id" (a generated, kept one when absent) */
    public static final String ACTION_REGISTER = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
    /** extras "title", "content", "selfDefineContentString" */
    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REGISTER.equals(intent.getAction())) {
            String pushId = intent.getStringExtra("push_id");
            onRegisterStatus(context, new RegisterStatus(TextUtils.isEmpty(pushId) ? StandInTokens.kept(context, "meizu") : pushId));
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onNotificationClicked(context, new MzPushMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("selfDefineContentString")));
        }
    }

    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
    }

    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
    }
}

/*
 * Declares an activity that offline-push intents target; it keeps the newest delivered intent and
 * can log an intent URI aimed at itself.
 */
package com.norlerio.enterprise.framework.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class OfflinePushActivity extends Activity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see this delivery and not the first
        // launch intent.
        setIntent(intent);
    }

    public static void test(Context context) {
        Intent intent = new Intent(context, OfflinePushActivity.class);
        intent.setData(Uri.parse("norlerio://com.norlerio.enterprise/TIMPush"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Log.i("OfflinePushActivity", "intentUri = " + intent.toUri(Intent.URI_INTENT_SCHEME));
    }
}

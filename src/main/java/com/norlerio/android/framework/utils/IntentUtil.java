/*
 * Opens the phone dialer with the given number filled in, using ACTION_DIAL, which does not place
 * the call.
 */
package com.norlerio.android.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtil {
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}

// Stand-in for CCB pay (ccbnetpay): its log helper, writing to the Android log.
package com.ccb.ccbnetpay.util;

import android.util.Log;

public class CcbSdkLogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

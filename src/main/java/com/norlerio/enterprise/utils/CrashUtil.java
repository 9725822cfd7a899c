/*
 * Writes info-level lines to Bugly's log, with each tag prefixed by "CrashUtil_".
 */
package com.norlerio.enterprise.utils;

import com.tencent.bugly.crashreport.BuglyLog;

public class CrashUtil {
    private static final String TAG="CrashUtil_";

    public static void logI(String tag,String msg){
        BuglyLog.i(TAG+tag,msg);
    }
}

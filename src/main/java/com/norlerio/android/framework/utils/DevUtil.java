/*
 * Times work in wall-clock milliseconds and logs the elapsed time at error level.
 */
package com.norlerio.android.framework.utils;

import android.util.Log;

import java.util.Date;

public class DevUtil {

    public static long time(String msg,Runnable runnable)
    {
        long start = new Date().getTime();
        runnable.run();
        long end=new Date().getTime();
        Log.e("DevUtils","--------->["+msg+"]"+(end-start)+"ms");
        return end-start;
    }
    /**
     * Same timing and log, but returns the work's result instead of the elapsed time; if the work
     * throws, nothing is logged.
     */
    public static <T> T time(String msg, RUN<T> runnable)
    {
        long start = new Date().getTime();
        T result=runnable.onRun();
        long end=new Date().getTime();
        Log.e("DevUtils","--------->["+msg+"]"+(end-start)+"ms");
        return result;
    }


    public interface RUN<T>
    {
        T onRun();
    }
}

/*
 * Static helpers that format dates with fixed patterns, parse Chinese-style date strings to epoch
 * milliseconds, and work out differences between two dates or two time stamps. Each call makes its
 * own SimpleDateFormat, so the default locale and time zone apply, and no format object is shared
 * between threads.
 */
package com.norlerio.enterprise.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /*
     * 将时间转换为时间字符串
     *
     * */
    public static String getYearTime(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String times = format.format(time);
        return times;
    }

    public static String getDateTime(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String times = format.format(time);
        return times;
    }

    public static String getYearTime3(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String times = format.format(time);
        return times;
    }

    /*
     * 将天时转换为时间字符串
     *
     * */
    public static String getTime(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String times = format.format(time);
        return times;
    }

    /**
     * Gives the day of the month as two digits, e.g. "05".
     */
    public static String getData(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("dd");
        String times = format.format(time);
        return times;
    }

    /*
     * 将日期转换为星期字符串
     *
     * */
    public static String getWeekTime(Date time) {
        // Full weekday name in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        String times = format.format(time);
        return times;
    }

    /*
     * 将日期转换为月-日字符串
     *
     * */
    public static String getMonthTime(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        String times = format.format(time);
        return times;
    }

    /*
     * 获得当天零点的毫秒值
     *
     * */
    public static long getTimesmorning() {
        // Midnight at the start of today in the default time zone, found by zeroing every field
        // below the day.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 获得毫秒
     */
    public static long getMillionSeconds1(String time) {
        // Input must match this year-month-day pattern with its Chinese characters; a parse
        // failure gives 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        long l = 0;
        try {
            l = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * 获得毫秒
     */
    public static long getMillionSeconds(String time) {
        // The two spaces before the hour must also be in the input; getFormatDate writes this same
        // pattern, so its output parses back here to the minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        long l = 0;
        try {
            l = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    /*
     * 转换得到年月日时分
     *
     * */
    public static String getFormatDate(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String times = format.format(time);
        return times;
    }

    /*
     * 转换得到年月日
     *
     * */
    public static String getReminderDate(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String times = format.format(time);
        return times;
    }

    /**
     * * 两个时间之间的天数
     *
     * @param date1
     * @param date2
     * @return */
    public static long dateDiff(String date1, String date2, String pattern) {
        // Days are cut toward zero, e.g. 36 hours gives 1 and -36 hours (date2 before date1) gives
        // -1; a parse failure gives 0, the same as a zero difference.
        long res = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date mydate;
        try {
            mydate = sdf.parse(date2);
            long l = mydate.getTime() - sdf.parse(date1).getTime();
            long days = l / (24 * 60 * 60 * 1000);
            long hours = (l / (60 * 60 * 1000) - days * 24);
            long min = ((l / (60 * 1000)) - days * 24 * 60 - hours * 60);
            long s = (l / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - min * 60);
            return days;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static long dateDiffMillis(String date1, String date2, String pattern) {
        long res = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date mydate;
        try {
            mydate = sdf.parse(date2);
            // Gives date2 minus date1 in milliseconds, or 0 if either fails to parse.
            long l = mydate.getTime() - sdf.parse(date1).getTime();
            long days = l / (24 * 60 * 60 * 1000);
            long hours = (l / (60 * 60 * 1000) - days * 24);
            long min = ((l / (60 * 1000)) - days * 24 * 60 - hours * 60);
            long s = (l / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - min * 60);
            return l;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 判断两个时间戳，是否有5分钟以上的差距，有的话显示时间
     * @param lastMessageTime
     * @param currentMessageTime
     * @return
     */
    public static boolean needDisplayTime(int lastMessageTime, int currentMessageTime) {
        // True when the current stamp is at least 300 later, five minutes if the stamps are in
        // seconds, e.g. 1000 and 1300 give true and 1000 and 1299 false; a current stamp earlier
        // than the last gives false.
        if ((currentMessageTime - lastMessageTime) >= (5 * 60)) {
            return true;
        } else {
            return false;
        }
    }
}

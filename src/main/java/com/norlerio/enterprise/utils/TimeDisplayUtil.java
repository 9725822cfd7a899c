package com.norlerio.enterprise.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeDisplayUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Shows a time written in the pattern relative to now: "刚刚" under a minute (and for future
     * times), "N分钟前", "N小时前" within today, "昨天 HH:mm", "MM-dd HH:mm" this year, else
     * "yyyy-MM-dd". An empty time gives ""; one that does not parse is shown as it is.
     */
    public static String formatDisplayTime(String time, String pattern) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat(pattern).parse(time);
        } catch (ParseException e) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        long todayStart = DateUtils.getTimesmorning();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (date.getTime() >= todayStart) {
            return diff / HOUR + "小时前";
        } else if (date.getTime() >= todayStart - DAY) {
            return new SimpleDateFormat("'昨天' HH:mm").format(date);
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}

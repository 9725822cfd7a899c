/*
 * Static helpers for checking, masking and spacing mobile numbers, checking identity card numbers,
 * formatting money and decimals, countdown text and comma joining; several of them treat null,
 * empty or the text null as empty through isEmpty.
 */
package com.norlerio.android.framework.utils;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class StringUtils {

    public static SpannableStringBuilder append2SpannableStringBuilder(SpannableStringBuilder spannableStringBuilder, CharSequence text, Object what, int flags) {
        // The span starts at the old length, so it covers only the appended text.
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(text);
        spannableStringBuilder.setSpan(what, start, spannableStringBuilder.length(), flags);
        return spannableStringBuilder;
    }

    //格式化手机号
    public static String formatPhoneString(String phone) {
        if (isEmpty(phone)) {
            return phone;
        }
        // Example: "13812345678" gives "138 1234 5678": a space goes in at index 3, then at index
        // 8 of the spaced text, and anything past 13 characters is dropped. The length checks use
        // the input before whitespace removal.
        StringBuilder sb = new StringBuilder(phone.replaceAll(" ", "").replaceAll("\t", ""));
        if (phone.length() > 3) {
            sb.insert(3, " ");
        }
        if (phone.length() > 8) {
            sb.insert(8, " ");
        }
        if (sb.length() > 13) {
            sb.delete(13, sb.length());
        }
        return sb.toString();
    }

    public static String trimAll(String replaceAll) {
        return replaceAll.replaceAll(" ", "");
    }

    public static boolean isUserIdentityCardNo(String idCardNo) {
        if (TextUtils.isEmpty(idCardNo)) {
            return false;
        }
        // Checks only the 18-character shape: six digits with a non-zero first, a year starting
        // 18, 19, 2 or 3, month 01 to 12, a day pattern, three digits and a final digit or X.
        return idCardNo.matches("^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$");
    }


    public static boolean isPhone(String mobile) {
        if (TextUtils.isEmpty(mobile)) return false;
        // Eleven digits: a 1, then a digit from 3 to 9, then nine more.
        String num = "[1][3456789]\\d{9}";
        return mobile.matches(num);
    }

    public static String hidePhone(String phone) {
        if (isEmpty(phone)) {
            return "";
        }
        if (!isPhone(phone)) {
            return phone;
        }
        // Example: "13812345678" becomes "138****5678", keeping the first three and last four
        // digits.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isEmpty(String text) {
        if (text == null) {
            return true;
        }
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        // The literal text null in any letter case also counts as empty.
        if (text.toUpperCase().equals("NULL")) {
            return true;
        }

        return false;
    }

    public static String filterEmpty(String text, String replaceString) {
        if (StringUtils.isEmpty(text)) {
            return replaceString;
        }
        return text;
    }

    public static String formatDecimal(String text, String format) {
        if (isEmpty(text)) {
            return text;
        }
        double number = Double.valueOf(text);
        return formatDecimal(number, format);
    }


    public static String formatDecimal(double number, String format) {
        // Negative numbers give "0" without applying the format.
        if (number < 0) {
            return "0";
        }
        DecimalFormat df = new DecimalFormat(format);
        return df.format(number);
    }

    public static String formatMoney(String text) {
        // Only null or "" map to the default here; other text, including "null", goes to
        // Double.valueOf and throws if not numeric.
        if (TextUtils.isEmpty(text)) return "0.00";
        Double number = Double.valueOf(text);

        return formatMoney(number);
    }

    public static String formatMoney(double number) {
        if (number < 0) {
            return "0.00";
        }
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(number);
    }


    public static String filterEmpty(String text) {

        return filterEmpty(text, "");
    }

    public static String toString(List<String> list) {
        if (list.size() == 0) {
            return "";
        }
        return TextUtils.join(",", list);
    }

    public static String toString(String... list) {
        if (list.length == 0) {
            return "";
        }
        return TextUtils.join(",", list);
    }

    //毫秒倒计时时
    public static String countDownTime(long i) {

        if (i < 1000) {
            return "0分钟";
        }
        String format1 = "";
        String format2 = "";
        //大于一个小时需要提示时
        if (i > 60 * 60 * 1000) {
            format1 = (i / 1000 / 60 / 60) + "小时";
            i -= i / 1000 / 60 / 60 * 1000 * 60 * 60;
        }

        //剩余的分钟
        if (i > 0) {
            format2 = i / 1000 / 60 + "分钟";
        } else {
            format2 = "0分钟";
        }

        String format0 = "";
        if (!(format1.equals(""))) {
            format0 = "\n";
        }

        return format1 + format0 + format2;
    }

    //元转分
    public static String money2int(String text) {

        text = filterEmpty(text, "0");
        BigDecimal bigDecimal = new BigDecimal(text);
        bigDecimal = bigDecimal.multiply(new BigDecimal("100"));


        // intValue drops any fraction left after scaling: "12.345" becomes 1234.5, returned as
        // "1234".
        return bigDecimal.intValue() + "";
    }

    /**
     * 将数字转换为三位一个逗号的字符串
     */
    public static String number2String(String number) {
        // Uses the default locale's grouping, so "1234567" becomes "1,234,567" where that
        // separator is a comma; non-integer text throws.
        DecimalFormat df = new DecimalFormat();
        long data = Long.parseLong(number);
        return df.format(data);
    }
}

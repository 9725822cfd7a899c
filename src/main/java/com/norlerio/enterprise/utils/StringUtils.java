/*
 * Helpers for building and checking display text: appending styled spans, showing HTML with remote
 * images in a TextView, grouping, masking and validating phone numbers, checking ID-card format,
 * and formatting numbers, money and countdowns. Most helpers first call isEmpty, which treats the
 * literal text "null" in any case as empty. The HTML helper renders twice: once at once without
 * images, then again after every image request has finished. The numeric helpers parse with
 * Double, Long or BigDecimal, so non-numeric input makes them throw.
 */
package com.norlerio.enterprise.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class StringUtils extends com.norlerio.android.framework.utils.StringUtils {

    /**
     * The start offset is read before appending, so the span covers only the new text. For
     * example, appending "cd" to "ab" spans 2 to 4. The same builder is returned so calls can be
     * chained.
     */
    public static SpannableStringBuilder append2SpannableStringBuilder(SpannableStringBuilder spannableStringBuilder, CharSequence text, Object what, int flags) {
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(text);
        spannableStringBuilder.setSpan(what, start, spannableStringBuilder.length(), flags);
        return spannableStringBuilder;
    }

    public static void intoTextViewWithEmoji(TextView textView, String html) {
        // The first render shows the text at once while images load. filterEmpty keeps a null or
        // "null" input from reaching Html.fromHtml.
        textView.setText(Html.fromHtml(filterEmpty(html, "")));
        //  process html
        if (isEmpty(html)) {
            textView.setText("");
        } else {
            // Jsoup is used only to collect the img sources. The final render still parses the raw
            // html with Html.fromHtml.
            Document doc = Jsoup.parse(html);
            HashMap<String, Drawable> assetsEmojis = new HashMap<>();
            // A one-element array gives the anonymous callbacks a counter they can all change,
            // since captured locals must be effectively final.
            int[] loadCount = new int[]{0};
            Elements elms = doc.select("img");
            for (int i = 0; i < elms.size(); i++) {
                String src = elms.eq(i).attr("src");
                Glide.with(textView.getContext()).load(src).apply(RequestOptions.errorOf(new ColorDrawable(0xffffffff))).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Scales the image so its width equals the text size. If the intrinsic
                        // width is smaller than the minimum height, the height is matched instead.
                        // For example, text size 42px on an 84px-wide image gives ratio 0.5.
                        float ratio = textView.getTextSize() / (1.0f * resource.getIntrinsicWidth());
                        if (resource.getIntrinsicWidth() < resource.getMinimumHeight()) {
                            ratio = textView.getTextSize() / (1.0f * resource.getMinimumHeight());
                        }
                        resource.setBounds(0, 0, (int) (resource.getIntrinsicWidth() * ratio), (int) (resource.getIntrinsicHeight() * ratio));
                        // Keyed by src, so repeated sources share one drawable. Each element still
                        // counts once toward loadCount.
                        assetsEmojis.put(src, resource);
                        onLoadFinished();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load still counts as finished, so one bad image cannot stop the
                        // final render.
                        onLoadFinished();
                    }

                    private void onLoadFinished() {
                        loadCount[0]++;
                        // Only the callback that brings the count to the number of img elements
                        // re-renders. When there are no img elements the loop never runs, and the
                        // first render stays.
                        if (loadCount[0] == elms.size()) {
                            Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
                                @Override
                                public Drawable getDrawable(String source) {
                                    if (assetsEmojis.containsKey(source)) {
                                        Drawable drawable = assetsEmojis.get(source);
                                        return drawable;
                                    }
                                    // Sources that failed or were never loaded get a plain white
                                    // drawable in place of the image.
                                    return new ColorDrawable(0xffffffff);
                                }
                            }, null);
                            textView.setText(spanned);
                        }
                    }
                });
            }
        }
    }

    /**
     * Removes spaces and tabs, then inserts spaces after the 3rd and 8th characters and cuts the
     * result to 13 characters. For example, "13812345678" becomes "138 1234 5678". Empty input is
     * returned unchanged.
     */
    public static String formatPhoneString(String mobile) {
        if (isEmpty(mobile)) {
            return mobile;
        }
        StringBuilder sb = new StringBuilder(mobile.replaceAll(" ", "").replaceAll("\t", ""));
        if (sb.length() > 3) {
            sb.insert(3, " ");
        }
        if (sb.length() > 8) {
            sb.insert(8, " ");
        }
        if (sb.length() > 13) {
            sb.delete(13, sb.length());
        }
        return sb.toString();
    }

    /**
     * 去除所有空格
     */
    public static String trimAll(String text) {
        // Only the space character is removed, not tabs. A null input throws NullPointerException.
        return text.replaceAll(" ", "");
    }

    /**
     * 验证身份证
     *
     * @param id 身份证号
     */
    public static boolean isUserIdentityCardNo(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // The pattern checks only the shape of the number: six digits starting 1-9, a year from
        // 1800 to 3999, a month from 01 to 12, a day from 01 to 31, three digits, and a final
        // digit or X.
        String reg = "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
        return id.matches(reg);
    }

    /**
     * 判断字符串是否为数字
     */
    public static boolean isNumber(String value) {
        if (isEmpty(value)) {
            return false;
        }
        try {
            // Integer.valueOf accepts a sign, as in "-5". It rejects decimals such as "1.5" and
            // values outside the int range such as "3000000000".
            Integer.valueOf(value);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 验证手机号码
     *
     * @param mobiles 手机号码
     */
    public static boolean isPhone(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        // Matches exactly 11 digits, where the first is 1 and the second is 3 to 9.
        return mobiles.matches("[1][3456789]\\d{9}");
    }

    public static String hidePhone(String mobiles) {
        if (isEmpty(mobiles)) {
            return "";
        }
        if (!isPhone(mobiles)) {
            return mobiles;
        }
        // Only valid numbers are masked, replacing the 4th to 7th digits. For example,
        // "13812345678" becomes "138****5678".
        return mobiles.substring(0, 3) + "****" + mobiles.substring(7);
    }

    public static boolean isEmpty(String value) {
        if (value == null) {
            return true;
        }
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        // Any casing of "null", such as "Null", counts as empty, so text passed back from a null
        // value is treated as missing.
        if (value.toUpperCase().equals("NULL")) {
            return true;
        }
        return false;
    }

    public static String filterEmpty(String value, String replace) {
        if (isEmpty(value)) {
            return replace;
        }
        return value;
    }

    public static String formatDecimal(String value, String format) {
        if (isEmpty(value)) {
            return value;
        }
        // Empty input is returned unchanged. Non-numeric input makes Double.valueOf throw
        // NumberFormatException.
        return formatDecimal(Double.valueOf(value), format);
    }

    public static String formatDecimal(double tem, String pattern) {
        // Any negative value returns "0", whatever the pattern.
        if (tem < 0) return "0";

        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        String p = decimalFormat.format(tem);//format 返回的是字符串
        return p;
    }

    public static String formatMoney(String tem) {
        // Only null and "" get "0.00" here. Text such as "null" goes on to Double.valueOf and
        // throws.
        if (TextUtils.isEmpty(tem)) return "0.00";

        return formatMoney(Double.valueOf(tem));
    }

    public static String formatMoney(double tem) {
        if (tem < 0) return "0.00";

        // Always two decimals, using DecimalFormat's default half-even rounding. For example, 3.5
        // gives "3.50" and 0.125 gives "0.12".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String p = decimalFormat.format(tem);//format 返回的是字符串
        return p;
    }

    public static String filterEmpty(String value) {
        return filterEmpty(value, "");
    }

    /**
     * 用","逗号拼接
     */
    public static String toString(List<String> strings) {
        // An empty list gives "". Otherwise the items are joined as "a,b,c".
        if (strings.size() == 0) return "";
        return TextUtils.join(",", strings);
    }

    /**
     * 用","逗号拼接
     */
    public static String toString(String... strings) {
        if (strings.length == 0) return "";
        return TextUtils.join(",", strings);
    }

    /**
     * 显示倒计时
     */
    public static String countDownTime(long time) {
        // Under one second shows zero minutes. Hours appear only when the time is strictly over
        // one hour. For example, 5,400,000 ms gives "1小时\n30分钟", while exactly 3,600,000 gives
        // "60分钟".
        if (time < 1000) {
            return "0分钟";
        } else {
            String hourTime = "";
            if (time > 1000 * 60 * 60) {//超过1小时
                long hour = time / 1000 / 60 / 60;
                hourTime = hour + "小时";
                time -= 1000L * 60 * 60 * hour;
            }
            String minTime = time > 0 ? time / 1000 / 60 + "分钟" : "0分钟";

            return hourTime + (hourTime.equals("") ? "" : "\n") + minTime;
        }
    }

    /**
     * 金额从元转换到分
     */
    public static String money2int(String value) {
        String v = filterEmpty(value, "0");
        // BigDecimal avoids binary rounding error, so "12.34" becomes exactly 1234. intValue drops
        // any fraction of a cent: "0.015" gives 1. Empty input gives "0".
        BigDecimal b1 = new BigDecimal(v);
        BigDecimal b2 = new BigDecimal("100");
        Integer d = b1.multiply(b2).intValue();
        return d + "";
    }

    public static String number2String(String number) {
        DecimalFormat decimalFormat = new DecimalFormat();
        // Uses the default locale's grouping, so "1234567" gives "1,234,567" in an English locale.
        // Non-integer text throws NumberFormatException.
        String p = decimalFormat.format(Long.parseLong(number));//format 返回的是字符串
        return p;
    }

}

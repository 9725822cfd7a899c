/*
 * Lists the module type IDs as string constants and turns each ID into display text by building a
 * string resource name at runtime. Util's name methods look up "mode_<id>" and its title methods
 * look up "mode_<id>_title" in the app package. Each returns either the text or the resource ID. A
 * lookup that throws falls back to R.string.title.
 */
package com.norlerio.enterprise.net.obj;

import android.content.Context;

import com.norlerio.enterprise.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 模块类型对象
 */

@Retention(RetentionPolicy.SOURCE)
public @interface MODE_ID {
    /**
     * Each value is the suffix the Util lookups append, so _110 leads to resources named mode_110
     * and mode_110_title.
     */
    String _0 = "0";//新闻
    String _108 = "108";//图片广告
    String _109 = "109";//3个图片广告
    String _110 = "110";//会员企业
    String _111 = "111";//消息浮动登录框——搜索框
    String _112 = "112";//大连市重点热文
    String _113 = "113";//营商环境指数
    String _115 = "115";//政策解读
    String _118 = "118";//网络课程
    String _119 = "119";//图片广告
    String _120 = "120";//经济数据
    String _121 = "121";//直播间
    String _122 = "122";//产业统计（折线图）
    String _123 = "123";//产业统计（展示图）
    String _125 = "125";//经济运行
    String _126 = "126";//小视频
    String _127 = "127";//普通单列表
    String _130 = "130";//产业新闻
    String _131 = "131";//图片广告



    final class Util {
        public static String nameString(Context context, String str) {
            try {
                String s = "mode_" + str;
                // getIdentifier returns 0 for a missing name, and getString(0) then throws, which
                // sends control to the fallback.
                int id = context.getResources().getIdentifier(s, "string", context.getPackageName());
                return context.getString(id);
            } catch (Exception e) {
                e.printStackTrace();
                return context.getString(R.string.title);
            }
        }
        public static int nameStringRes(Context context, String str) {
            try {
                String s = "mode_" + str;
                // A missing name yields 0 here rather than an exception, so callers get 0, not
                // R.string.title, for an unknown ID.
                return context.getResources().getIdentifier(s, "string", context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                return R.string.title;
            }
        }


        public static String titleString(Context context, String str) {
            try {
                String s = "mode_" + str + "_title";
                int id = context.getResources().getIdentifier(s, "string", context.getPackageName());
                return context.getString(id);
            } catch (Exception e) {
                e.printStackTrace();
                return context.getString(R.string.title);
            }
        }

        public static int titleStringRes(Context context, String str) {
            try {
                String s = "mode_" + str + "_title";
                return context.getResources().getIdentifier(s, "string", context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                return R.string.title;
            }
        }
    }
}

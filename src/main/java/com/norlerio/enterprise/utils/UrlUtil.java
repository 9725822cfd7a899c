/*
 * Turns a relative path into a full server URL and returns empty or already absolute URLs
 * unchanged.
 */
package com.norlerio.enterprise.utils;

public class UrlUtil {
    /***
     * 地址拼接，如果以http或https开始则返回原地址，其它情况，拼接上服务器地址
     */
    public static String wrap(String url) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }

        if (url.startsWith("http")) {
            return url;
        }

        // Prefixing "/" then collapsing "//" gives exactly one slash, so "a/b" and "/a/b" both
        // yield base + "/a/b".
        return "https://api.example/ocisc_app/app?" + ("/" + url).replace("//", "/");
    }
}

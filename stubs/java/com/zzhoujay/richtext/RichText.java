// Stand-in for RichText: entry point; HTML goes into a TextView through android.text.Html, loads are bound to a tag.
package com.zzhoujay.richtext;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichText {
    public static boolean debugMode = false;

    private static File cacheDir;
    private static final Map<Object, List<RichTextConfig>> BOUND = new HashMap<>();

    public static RichTextConfig fromHtml(String html) {
        return new RichTextConfig(html);
    }

    /** Downloaded images are kept in the app's cache dir under richText/. */
    public static void initCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "richText");
        dir.mkdirs();
        cacheDir = dir;
    }

    /** The image cache dir, or null when initCacheDir was not called. */
    public static File getCacheDir() {
        return cacheDir;
    }

    /** Pending image loads of everything bound to this tag are dropped. */
    public static void clear(Object tag) {
        List<RichTextConfig> configs;
        synchronized (BOUND) {
            configs = BOUND.remove(tag);
        }
        if (configs != null) {
            for (RichTextConfig config : configs) {
                config.cancel();
            }
        }
    }

    /** Drops every binding and pending load. */
    public static void recycle() {
        List<Object> tags;
        synchronized (BOUND) {
            tags = new ArrayList<>(BOUND.keySet());
        }
        for (Object tag : tags) {
            clear(tag);
        }
    }

    static void bind(Object tag, RichTextConfig config) {
        synchronized (BOUND) {
            List<RichTextConfig> list = BOUND.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                BOUND.put(tag, list);
            }
            list.add(config);
        }
    }
}

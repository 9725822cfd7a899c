// Stand-in for Umeng push: a push message, read from its JSON form {msg_id, display_type, body:{ticker, title, text, after_open, url, activity, custom}, extra:{...}}.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public static final String DISPLAY_TYPE_CUSTOM = "custom";

    public final String msg_id;
    public final String display_type;
    public final String ticker;
    public final String title;
    public final String text;
    /** go_app, go_url, go_activity or go_custom */
    public final String after_open;
    public final String url;
    public final String activity;
    public final String custom;
    public final Map<String, String> extra = new HashMap<>();
    private final JSONObject raw;

    /**
     * A missing field reads as an empty string here, with display_type defaulting to notification
     * and after_open to go_app, whereas the Umeng SDK's constructor can throw JSONException on a
     * malformed message.
     */
    public UMessage(JSONObject json) {
        raw = json;
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type", "notification");
        JSONObject body = json.optJSONObject("body");
        if (body == null) body = new JSONObject();
        ticker = body.optString("ticker");
        title = body.optString("title");
        text = body.optString("text");
        after_open = body.optString("after_open", "go_app");
        url = body.optString("url");
        activity = body.optString("activity");
        custom = body.optString("custom");
        JSONObject ext = json.optJSONObject("extra");
        if (ext != null) {
            for (Iterator<String> keys = ext.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, ext.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}

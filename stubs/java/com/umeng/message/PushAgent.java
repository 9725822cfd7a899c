// Stand-in for Umeng push: no push service here; register() hands back a generated, kept device token, then broadcasts carry the messages.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * After register(), a broadcast of ACTION_MESSAGE (extra "body": the message JSON, see UMessage) reaches the message
 * handler (custom or notification message) and one of ACTION_CLICK reaches the click handler.
 */
public class PushAgent {
    public static final String ACTION_MESSAGE = "com.umeng.message.action.MESSAGE";
    public static final String ACTION_CLICK = "com.umeng.message.action.CLICK";
    public static final String EXTRA_BODY = "body";

    private static PushAgent instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private int displayNotificationNumber;
    private final LinkedList<Integer> shownIds = new LinkedList<>();
    private int nextId = 1;
    private String deviceToken;
    private final Map<String, String> aliases = new HashMap<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UMessage msg;
            try {
                msg = new UMessage(new JSONObject(String.valueOf(intent.getStringExtra(EXTRA_BODY))));
            } catch (JSONException e) {
                Log.w("PushAgent", "not a push message: " + e.getMessage());
                return;
            }
            if (ACTION_CLICK.equals(intent.getAction())) {
                clickHandler.handleMessage(c, msg);
            } else if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
                messageHandler.dealWithCustomMessage(c, msg);
            } else {
                messageHandler.dealWithNotificationMessage(c, msg);
            }
        }
    };

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    /** One agent per application: a host that starts the application again (a test) gets a fresh one. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** At most this many of the agent's notifications stay shown (0: no limit); the oldest goes first. */
    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public synchronized void register(IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            deviceToken = StandInTokens.kept(context, "umeng");
            IntentFilter filter = new IntentFilter(ACTION_MESSAGE);
            filter.addAction(ACTION_CLICK);
            context.registerReceiver(receiver, filter);
        }
        String token = deviceToken;
        main.post(() -> callback.onSuccess(token));
    }

    /** Counts an app start in the real service; nothing to count here. */
    public void onAppStart() {
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok = deviceToken != null;
        if (ok) aliases.put(type, alias);
        main.post(() -> callback.onMessage(ok, ok ? "alias set" : "not registered"));
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok = alias != null && alias.equals(aliases.get(type));
        if (ok) aliases.remove(type);
        main.post(() -> callback.onMessage(ok, ok ? "alias deleted" : "no such alias"));
    }

    synchronized void showNotification(Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = nextId++;
        manager.notify(id, notification);
        shownIds.add(id);
        while (displayNotificationNumber > 0 && shownIds.size() > displayNotificationNumber) {
            manager.cancel(shownIds.removeFirst());
        }
    }
}

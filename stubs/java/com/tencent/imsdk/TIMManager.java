// Stand-in for the Tencent IM SDK: the client of the in-process IM service (init, login, conversations, listeners, offline push).
package com.tencent.imsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the login state inside this process and sends every request to the in-process IM service,
 * running callbacks and listeners synchronously on the caller's thread, whereas the real SDK
 * reaches the IM server and reports results asynchronously.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    private TIMSdkConfig sdkConfig;
    private volatile String loginUser;
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private volatile TIMRefreshListener refreshListener;
    private volatile TIMUserStatusListener userStatusListener;

    private TIMManager() {
    }

    /**
     * Only checks for null arguments and stores the config, where the real init also starts the
     * SDK itself.
     */
    public boolean init(Context context, TIMSdkConfig config) {
        if (context == null || config == null) return false;
        sdkConfig = config;
        return true;
    }

    public TIMSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    /** Any non-empty sig is taken for the user: the service holds no key to check it against. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (sdkConfig == null) {
            cb.onError(IMServer.ERR_NOT_INIT, "IM SDK not initialised");
        } else if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            cb.onError(IMServer.ERR_PARAM, "empty user id or sig");
        } else {
            IMServer.get().profile(identifier);
            loginUser = identifier;
            cb.onSuccess();
        }
    }

    public void logout(TIMCallBack cb) {
        if (loginUser == null) {
            if (cb != null) cb.onError(IMServer.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        loginUser = null;
        if (cb != null) cb.onSuccess();
    }

    /** The logged-in user's id, null when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    String loginAs(String owner) throws IMServer.Failure {
        String user = loginUser;
        if (user == null || (owner != null && !owner.equals(user)))
            throw new IMServer.Failure(IMServer.ERR_NOT_LOGGED_IN, "not logged in");
        return user;
    }

    public List<TIMConversation> getConversationList() {
        String user = loginUser;
        return user == null ? new ArrayList<>() : IMServer.get().conversationList(user);
    }

    /** The logged-in user's conversation with peer (a user or group id); null when nobody is logged in. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String user = loginUser;
        return user == null ? null : IMServer.get().conversation(user, type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void getOfflinePushSettings(TIMValueCallBack<TIMOfflinePushSettings> cb) {
        try {
            cb.onSuccess(IMServer.get().pushSettings(loginAs(null)));
        } catch (IMServer.Failure f) {
            cb.onError(f.code, f.getMessage());
        }
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        String user = loginUser;
        if (user != null && settings != null) IMServer.get().setPushSettings(user, settings);
    }

    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack cb) {
        try {
            IMServer.get().setPushToken(loginAs(null), token);
        } catch (IMServer.Failure f) {
            if (cb != null) cb.onError(f.code, f.getMessage());
            return;
        }
        if (cb != null) cb.onSuccess();
    }

    /** Called by the service after a change to owner's conversations. */
    void onChanged(String owner, TIMMessage incoming, TIMConversation conversation) {
        if (!owner.equals(loginUser)) return;
        if (incoming != null) {
            List<TIMMessage> msgs = Collections.singletonList(incoming);
            for (TIMMessageListener l : messageListeners) {
                if (l.onNewMessages(msgs)) break;
            }
        }
        TIMRefreshListener l = refreshListener;
        if (l != null) l.onRefreshConversation(Collections.singletonList(conversation));
    }

    void endSession(String user, boolean sigExpired) {
        if (user == null || !user.equals(loginUser)) return;
        loginUser = null;
        TIMUserStatusListener l = userStatusListener;
        if (l == null) return;
        if (sigExpired) l.onUserSigExpired();
        else l.onForceOffline();
    }
}

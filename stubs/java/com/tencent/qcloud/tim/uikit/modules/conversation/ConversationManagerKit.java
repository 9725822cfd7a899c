// Stand-in for TUIKit: builds the conversation rows from the IM SDK stand-in, keeps them current and tells watchers the total unread count.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationManagerKit {
    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    private final List<MessageUnreadWatcher> unreadWatchers = new CopyOnWriteArrayList<>();
    private ConversationProvider provider;

    private ConversationManagerKit() {
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (watcher != null && !unreadWatchers.contains(watcher)) unreadWatchers.add(watcher);
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        unreadWatchers.remove(watcher);
    }

    /** Hands the (one) provider of the logged-in user's conversations to the callback. */
    public void loadConversation(IUIKitCallBack callBack) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            callBack.onError("ConversationManagerKit", IMServer.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (provider == null) provider = new ConversationProvider();
        provider.setDataSource(build());
        callBack.onSuccess(provider);
    }

    /** Rebuilds the rows and the unread total after a change in the IM service (on the main thread). */
    public void refresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::refresh);
            return;
        }
        List<ConversationInfo> rows = build();
        if (provider != null) provider.setDataSource(rows);
        int unread = 0;
        for (ConversationInfo info : rows) unread += info.getUnRead();
        for (MessageUnreadWatcher w : unreadWatchers) w.updateUnread(unread);
    }

    private static List<ConversationInfo> build() {
        List<ConversationInfo> rows = new ArrayList<>();
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            boolean group = c.getType() == TIMConversationType.Group;
            ConversationInfo info = new ConversationInfo();
            info.setId(c.getPeer());
            info.setGroup(group);
            info.setUnRead((int) c.getUnreadMessageNum());
            info.setLastMessage(MessageInfoUtil.TIMMessage2MessageInfo(c.getLastMsg(), group));
            if (group) {
                info.setTitle(c.getGroupName().isEmpty() ? c.getPeer() : c.getGroupName());
            } else {
                TIMUserProfile p = TIMFriendshipManager.getInstance().queryUserProfile(c.getPeer());
                info.setTitle(p == null || p.getNickName().isEmpty() ? c.getPeer() : p.getNickName());
                if (p != null) info.setIconUrl(p.getFaceUrl());
            }
            rows.add(info);
        }
        return rows;
    }
}

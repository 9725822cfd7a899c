// Stand-in for the Tencent IM SDK: one user's side of a chat (C2C with a user, or a group), held by the IM service.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    final String owner;
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public String getGroupName() {
        return type == TIMConversationType.Group ? IMServer.get().groupName(peer) : "";
    }

    public long getUnreadMessageNum() {
        return IMServer.get().unread(this);
    }

    public TIMMessage getLastMsg() {
        return IMServer.get().last(this);
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        try {
            IMServer.get().send(TIMManager.getInstance().loginAs(owner), type, peer, msg);
        } catch (IMServer.Failure f) {
            if (cb != null) cb.onError(f.code, f.getMessage());
            return;
        }
        if (cb != null) cb.onSuccess(msg);
    }

    /** Up to count messages older than last (all when last is null), newest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> page;
        try {
            TIMManager.getInstance().loginAs(owner);
            page = IMServer.get().page(this, count, last);
        } catch (IMServer.Failure f) {
            cb.onError(f.code, f.getMessage());
            return;
        }
        cb.onSuccess(new ArrayList<>(page));
    }

    /** Marks every message up to and including last (all when null) as read. */
    public void setReadMessage(TIMMessage last, TIMCallBack cb) {
        try {
            TIMManager.getInstance().loginAs(owner);
            IMServer.get().markRead(this, last);
        } catch (IMServer.Failure f) {
            if (cb != null) cb.onError(f.code, f.getMessage());
            return;
        }
        if (cb != null) cb.onSuccess();
    }
}

// Stand-in for the Tencent IM SDK: a message; each sender and receiver holds its own copy, stamped by the IM service.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries its parts plus the stamps set by the in-process service, which hands each receiver a
 * separate copy instead of delivering the message over the network as the real SDK does.
 */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private String sender = "";
    private String msgId = "";
    private long seq;
    private long timestamp;
    private boolean self = true;
    boolean read = true;
    private TIMConversation conversation;

    public int addElement(TIMElem elem) {
        if (elem == null) return IMServer.ERR_PARAM;
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public String getSender() {
        return sender;
    }

    public String getMsgId() {
        return msgId;
    }

    public long timestamp() {
        return timestamp;
    }

    long seq() {
        return seq;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Deletes this message from its conversation (only from the holder's own copy). */
    public boolean remove() {
        return conversation != null && IMServer.get().remove(conversation, this);
    }

    void stamp(String sender, String msgId, long seq, long timestamp, TIMConversation conversation, boolean self, boolean read) {
        this.sender = sender;
        this.msgId = msgId;
        this.seq = seq;
        this.timestamp = timestamp;
        this.conversation = conversation;
        this.self = self;
        this.read = read;
    }

    TIMMessage copyFor(TIMConversation conversation, boolean read) {
        TIMMessage copy = new TIMMessage();
        copy.elems.addAll(elems);
        copy.stamp(sender, msgId, seq, timestamp, conversation, false, read);
        return copy;
    }
}

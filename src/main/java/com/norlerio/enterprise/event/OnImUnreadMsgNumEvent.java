/*
 * Event-bus message carrying one unread-message count as a long, given at construction and
 * returned by getNum.
 */
package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

public class OnImUnreadMsgNumEvent implements Event {
    private long num;

    public OnImUnreadMsgNumEvent(long num) {
        this.num = num;
    }

    public long getNum() {
        return num;
    }
}

/*
 * Immutable event-bus message with one final flag set at construction; the class and its getter
 * are final, so neither can be overridden.
 */
package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

public final class OnLogoutEvent implements Event {
    private final boolean isLogout;

    public OnLogoutEvent(boolean isLogout) {
        this.isLogout = isLogout;
    }

    public final boolean isLogout() {
        return isLogout;
    }
}

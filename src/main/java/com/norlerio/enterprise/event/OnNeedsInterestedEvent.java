/*
 * Event-bus message carrying a needs interest action's success flag, set by the constructor and
 * read through isSuccess.
 */
package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

public class OnNeedsInterestedEvent implements Event {
    private boolean isSuccess = true;

    public OnNeedsInterestedEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}

/*
 * Event-bus message holding two strings, mode_id and data_id, stored as passed in and returned
 * unchanged by their getters; the constructor takes the mode first, then the data.
 */
package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

public class OnUriLaunchEvent implements Event {

    private String mode_id;
    private String data_id;

    public OnUriLaunchEvent(String mode_id, String data_id) {
        this.mode_id = mode_id;
        this.data_id = data_id;
    }

    public String getData_id() {
        return data_id;
    }

    public String getMode_id() {
        return mode_id;
    }
}

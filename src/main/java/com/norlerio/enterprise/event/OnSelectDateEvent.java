/*
 * Event-bus message carrying a date as the app's calendar-view Calendar type rather than
 * java.util.Calendar, storing the passed reference as is.
 */
package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;
import com.norlerio.enterprise.ui.view.calendarview.Calendar;

public class OnSelectDateEvent implements Event {
    private Calendar date;
    public OnSelectDateEvent(Calendar date) {
        this.date = date;
    }

    public Calendar getDate() {
        return date;
    }
}

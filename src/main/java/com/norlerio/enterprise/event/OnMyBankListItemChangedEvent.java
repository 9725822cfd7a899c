/*
 * Field-free event-bus signal whose only information is its type.
 */
package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

public class OnMyBankListItemChangedEvent implements Event {
}

package com.norlerio.enterprise.framework.core.eventbus;

/**
 * Marker for a subscriber handed to EventBus.register: its methods annotated with otto's
 * {@code @com.squareup.otto.Subscribe} receive the events of their parameter type.
 */
public interface Subscribe {
}

package com.norlerio.enterprise.framework.core.eventbus;

/**
 * Marker for everything posted through EventBus.
 */
public interface Event {
}

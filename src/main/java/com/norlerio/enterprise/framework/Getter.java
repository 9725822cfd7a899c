/*
 * Single-method supplier whose get may throw any checked Exception, so every caller must catch or
 * declare it.
 */
package com.norlerio.enterprise.framework;

public interface Getter<T> {
    T get() throws Exception;
}

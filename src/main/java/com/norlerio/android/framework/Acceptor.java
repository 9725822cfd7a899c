/*
 * Single-method callback that receives one value of type T.
 */
package com.norlerio.android.framework;

public interface Acceptor<T> {
    void accept(T t);
}

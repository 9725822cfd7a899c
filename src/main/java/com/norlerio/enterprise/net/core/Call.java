/*
 * Abstract asynchronous call: subclasses supply enqueue and the OkHttp request, while cancel and
 * both state checks default to no-ops returning false.
 */
package com.norlerio.enterprise.net.core;

import okhttp3.Request;

public abstract class Call<T> {
    abstract public void enqueue(Callback<T> responseCallback);

    abstract public Request request();

    public boolean isCanceled() {
        return false;
    }

    public void cancel() {
    }

    public boolean isExecuted() {
        return false;
    }
}

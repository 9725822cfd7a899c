/*
 * LiveData whose setValue may be called from any thread: the update is posted to the main looper
 * and applied there later.
 */
package com.norlerio.enterprise.framework.core;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

public class OpenLiveData<T> extends LiveData<T> {
    private Handler uiHandler;
    public OpenLiveData() {
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Posts the update even when called on the main thread, so getValue right after setValue still
     * returns the old value.
     */
    @Override
    public void setValue(T value) {
        uiHandler.post(() -> super.setValue(value));
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    /**
     * The value, or def while there is none.
     */
    public T getValue(T def) {
        T value = getValue();
        return value == null ? def : value;
    }
}

/*
 * LiveData whose setValue is widened from protected to public, so other classes can publish
 * payment results; LiveData requires this call on the main thread.
 */
package com.norlerio.enterprise.framework.pay;

import androidx.lifecycle.LiveData;

/**
 * 支付结果
 */
public class PayRespLiveData<T> extends LiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}

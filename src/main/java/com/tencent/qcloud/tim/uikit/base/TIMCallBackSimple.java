/*
 * Base IM SDK callback that only logs the error code and message on failure; subclasses supply
 * onSuccess.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.util.Log;

import com.tencent.imsdk.TIMCallBack;

public abstract class TIMCallBackSimple implements TIMCallBack {
    @Override
    public void onError(int errCode, String errMsg) {
        Log.e("TIM_uikit", "errorCode:" + errCode + ",errorMessage:" + errMsg);
    }
}

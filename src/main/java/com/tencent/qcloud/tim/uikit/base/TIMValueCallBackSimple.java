/*
 * Generic value callback that logs failures with their code and message, leaving subclasses to
 * handle the result.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.util.Log;

import com.tencent.imsdk.TIMValueCallBack;

public abstract class TIMValueCallBackSimple<T> implements TIMValueCallBack<T> {

    @Override
    public void onError(int errCode, String errMsg) {
        Log.e("TIM_uikit", "errorCode:" + errCode + ",errorMessage:" + errMsg);
    }
}

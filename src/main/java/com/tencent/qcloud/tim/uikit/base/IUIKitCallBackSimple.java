/*
 * Base UIKit callback whose failure handling only writes the module, error code and message to the
 * error log.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.util.Log;

public abstract class IUIKitCallBackSimple implements IUIKitCallBack {

    @Override
    public void onError(String module, int errCode, String errMsg) {
        Log.e("TIM_uikit", "module:" + module + ",errorCode:" + errCode + ",errorMessage:" + errMsg);
    }
}

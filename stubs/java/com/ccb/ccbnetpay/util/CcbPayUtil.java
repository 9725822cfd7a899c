// Stand-in for CCB pay (ccbnetpay): takes WeChat's answer to a CCB-started WeChat pay; CCB's service is not here, so it is only logged.
package com.ccb.ccbnetpay.util;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class CcbPayUtil {
    private static final CcbPayUtil INSTANCE = new CcbPayUtil();

    public static CcbPayUtil getInstance() {
        return INSTANCE;
    }

    public void wxPayResultReq(Activity activity, BaseResp resp) {
        CcbSdkLogUtil.i("CcbPayUtil", "WeChat pay result errCode=" + resp.errCode + ", not confirmed by CCB");
    }
}

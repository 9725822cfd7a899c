/*
 * Declares its own static isDragonPay, which hides the parent's field of the same name. The flag
 * that DragonPayHelper sets is therefore read only by this subclass's overrides.
 */
package com.norlerio.enterprise.framework.pay.dragonPay;

import com.ccb.ccbnetpay.util.CcbPayUtil;
import com.ccb.ccbnetpay.util.CcbSdkLogUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付结果的回调activity，继承自com.norlerio.enterprise.framework.pay.wechat.WXPayCallbackActivity，
 * 建行发起的微信支付结果交给CcbPayUtil处理，其余交给父类处理。
 */
public class WXPayCallbackActivity extends com.norlerio.enterprise.framework.pay.wechat.WXPayCallbackActivity {
    public static volatile boolean isDragonPay;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDragonPay = false;
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (isDragonPay) {
            finish();
            // The flag is cleared before the hand-off. The next WeChat response then goes to the
            // parent path unless a new payment sets the flag again.
            isDragonPay = false;
            CcbSdkLogUtil.i("dragonPay", "---onResp errCode = " + baseResp.errCode + "---onResp type = " + baseResp.getType());
            CcbPayUtil.getInstance().wxPayResultReq(this, baseResp);
        } else {
            isDragonPay = false;
            super.onResp(baseResp);
        }
    }
}

/*
 * Receives results returned by the WeChat SDK. onCreate and onNewIntent both pass the launching
 * intent to an IWXAPI handler, with this activity as the event handler. onResp closes the activity
 * and forwards any PayResp to WxPay.onRespCallback, which publishes it to the waiting WxPay
 * observer. Responses flagged by isDragonPay go to CcbPayUtil instead.
 */
package com.norlerio.enterprise.framework.pay.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ccb.ccbnetpay.util.CcbPayUtil;
import com.ccb.ccbnetpay.util.CcbSdkLogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果的回调activity
 */
public class WXPayCallbackActivity extends Activity implements IWXAPIEventHandler {
    public static final String INTENT_OBJECT_PAY_REQUEST = "payReqData";
    private IWXAPI api;
    /**
     * This flag belongs to this class alone. The dragonPay subclass declares a separate field, so
     * assignments made in that package do not change this one.
     */
    public static volatile boolean isDragonPay;

    public IWXAPI getApi() {
        return api;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when an existing instance is reused, and handleIntent
        // then dispatches the new intent's response.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("WXPayCallbackActivity", baseReq.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDragonPay = false;
    }

    @Override
    public void onResp(BaseResp baseResp) {
        finish();
        if (isDragonPay) {
            isDragonPay = false;
            CcbSdkLogUtil.i("dragonPay", "---onResp errCode = " + baseResp.errCode + "---onResp type = " + baseResp.getType());
            CcbPayUtil.getInstance().wxPayResultReq(this, baseResp);
        } else if (baseResp instanceof PayResp) {
            final PayResp payResp = (PayResp) baseResp;
            WxPay.onRespCallback(payResp);
        }
        Log.d(this.getLocalClassName(), "onPayFinish, errCode = " + baseResp.errCode);
        // The flag is cleared on every path, so one raised flag covers at most one response.
        isDragonPay = false;
    }
}

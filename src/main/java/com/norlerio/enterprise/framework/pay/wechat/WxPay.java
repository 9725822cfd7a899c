/*
 * Runs a WeChat app payment. The constructor registers the app id, copies the caller's fields into
 * an SDK PayReq, and observes a static LiveData. payByApp sends the request, and
 * WXPayCallbackActivity later calls onRespCallback, which sets that LiveData and triggers the
 * observer. The observer maps errCode 0, -2 and -1 to listener codes 0, 1 and 2. It then removes
 * itself and replaces the LiveData, so the next WxPay starts without a stale value.
 */
package com.norlerio.enterprise.framework.pay.wechat;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.framework.pay.PAY;
import com.norlerio.enterprise.framework.pay.PayRespLiveData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WxPay extends PAY<WxPayReq> {

    private final PayReq payReq;
    private IWXAPI api;
    /**
     * Static so the callback activity, which holds no WxPay reference, can reach it; the field is
     * reassigned after each result.
     */
    private static PayRespLiveData<PayResp> payResp = new PayRespLiveData<>();

    public WxPay(AppCompatActivity payContext, WxPayReq payReq) {
        super(payContext, payReq);
        api = WXAPIFactory.createWXAPI(payContext, payReq.appId);
        api.registerApp(payReq.appId);
        //组装微信支付请求
        this.payReq = new PayReq();
        this.payReq.appId = payReq.appId;
        this.payReq.partnerId = payReq.partnerId;
        this.payReq.prepayId = payReq.prepayId;
        this.payReq.packageValue = payReq.packageValue;
        this.payReq.nonceStr = payReq.nonceStr;
        this.payReq.timeStamp = payReq.timestamp;
        this.payReq.sign = payReq.sign;
        // observeForever has no lifecycle owner, so the observer stays active even while the
        // activity is stopped and must be removed explicitly, which onChanged does.
        payResp.observeForever(new Observer<PayResp>() {
            @Override
            public void onChanged(PayResp value) {
                // An errCode other than 0, -1 or -2 reaches no listener, but the cleanup below
                // still runs.
                if (value.errCode == 0) {
                    if (getListener() != null)
                        getListener().onResult(0, StringUtils.filterEmpty(value.errStr, "支付成功!"));
                } else if (value.errCode == -1) {
                    if (getListener() != null)
                        getListener().onResult(2, value.errStr);
                } else if (value.errCode == -2) {
                    if (getListener() != null)
                        getListener().onResult(1, StringUtils.filterEmpty(value.errStr, "用户已取消!"));
                }
                //清理,防止重复观察不到新的变化
                payResp.removeObserver(this);
                payResp.removeObservers(payContext);
                // Clearing the old object's value and then replacing the static field means a
                // later WxPay observer does not immediately receive this result.
                payResp.setValue(null);
                payResp = new PayRespLiveData<>();
                api.unregisterApp();
            }
        });
    }

    @Override
    protected boolean isHasInstalledApp() {
        return api.isWXAppInstalled();
    }

    @Override
    protected boolean payByH5() {
        return false;
    }

    @Override
    protected boolean payByApp() {
        // Returns true once the request is sent; the outcome arrives later through onRespCallback.
        api.sendReq(payReq);
        return true;
    }

    /**
     * 该方法在微信支付回调页WXPayCallbackActivity中调用 {@link WXPayCallbackActivity#onResp(com.tencent.mm.opensdk.modelbase.BaseResp)}
     */
    protected static void onRespCallback(PayResp payResp) {
        // setValue requires the main thread; the caller, WXPayCallbackActivity.onResp, is reached
        // from handleIntent inside onCreate or onNewIntent.
        WxPay.payResp.setValue(payResp);
    }

    @Override
    protected String getNoInstalledTipString() {
        return "请先安装微信!";
    }
}

/*
 * Wraps one ccbnetpay SDK call. The constructor captures the activity and the prepared request
 * string, and setListener can replace the default logging listener. pay then builds a
 * CcbPayPlatform from these values and starts it. For WECHAT_PAY, pay first raises this package's
 * WXPayCallbackActivity flag, so the returning WeChat response is routed to the SDK.
 */
package com.norlerio.enterprise.framework.pay.dragonPay;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CCBWXPayAPI;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.Platform;

import java.util.Map;

/**
 * 建行支付封装。
 * 需在Application中调用{@link #initApplication(Application)}，初始化CCBWXPayAPI全局实例。
 */
public class DragonPayHelper {
    private static final String TAG = "DragonPay";

    private final Activity activity;
    private final String params;
    /**
     * The default listener only logs. Callers that need the outcome must call setListener before
     * pay, because pay reads this field at call time.
     */
    private CcbPayResultListener listener = new CcbPayResultListener() {

        @Override
        public void onSuccess(Map<String, String> param) {
            // 接口请求成功，打印返回参数
            Log.d(TAG, "接口请求成功 --" + param);
            for (Map.Entry<String, String> map : param.entrySet()) {
                Log.d(TAG, "key --" + map.getKey() + " value--" + map.getValue());
            }
        }

        @Override
        public void onFailed(String error) {
            // 接口请求失败，打印错误原因
            Log.d(TAG, "接口请求失败 --" + error);
        }
    };

    public static final void initApplication(Application application) {
        CCBWXPayAPI.getInstance().init(application, "YOUR_WECHAT_APP_ID");
    }

    public DragonPayHelper(Activity activity, String params) {
        this.activity = activity;
        this.params = params;
    }

    /**
     * Returns this so the call can be chained with pay, as DragonPay does.
     */
    public DragonPayHelper setListener(CcbPayResultListener listener) {
        this.listener = listener;
        return this;
    }

    public void pay(Platform.PayStyle payStyle) {
        // The flag must be set before the SDK opens WeChat. When WeChat returns, this package's
        // WXPayCallbackActivity.onResp sees the flag and hands the response to CcbPayUtil instead
        // of the plain WeChat handling.
        if (payStyle == Platform.PayStyle.WECHAT_PAY)
            WXPayCallbackActivity.isDragonPay = true;
        //构造SDK支付对象，并发起SDK支付。
        CcbPayPlatform.Builder builder = new CcbPayPlatform.Builder();
        builder.setActivity(activity)//isv的activity
                .setListener(listener)//isv的回调listener
                .setParams(params)//组装以后的接口请求参数
                .setPayStyle(payStyle) //设置支付方式
                .build().pay();//执行SDK调用方法
    }

}

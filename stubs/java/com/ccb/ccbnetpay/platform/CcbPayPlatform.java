// Stand-in for CCB pay (ccbnetpay): no CCB app or pay service here, so every request answers unpaid (onFailed) on the main thread.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public class CcbPayPlatform extends Platform {
    private final Activity activity;
    private final CcbPayResultListener listener;
    private final String params;
    private final PayStyle payStyle;

    private CcbPayPlatform(Builder builder) {
        activity = builder.activity;
        listener = builder.listener;
        params = builder.params;
        payStyle = builder.payStyle;
    }

    /**
     * The CCB SDK hands the request to the CCB app or an H5 pay page; this stub only picks an
     * error text and posts onFailed to the main looper.
     */
    @Override
    public void pay() {
        final String error;
        if (activity == null || TextUtils.isEmpty(params)) {
            error = "缺少支付参数";
        } else if (payStyle == PayStyle.WECHAT_PAY && !CCBWXPayAPI.getInstance().isInitialized()) {
            error = "未初始化微信支付";
        } else {
            error = "未支付：建行支付服务不可用";
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailed(error));
        }
    }

    public static class Builder {
        private Activity activity;
        private CcbPayResultListener listener;
        private String params;
        private PayStyle payStyle = PayStyle.APP_OR_H5_PAY;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setListener(CcbPayResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setPayStyle(PayStyle payStyle) {
            this.payStyle = payStyle;
            return this;
        }

        public CcbPayPlatform build() {
            return new CcbPayPlatform(this);
        }
    }
}

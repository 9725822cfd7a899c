/*
 * Adapts the ccbnetpay SDK to the PAY base class. payByApp wraps the request string in a
 * DragonPayHelper and maps the SDK's success callback to listener code 0 and its failure callback
 * to code 2. It then starts the payment in APP_OR_H5_PAY style.
 */
package com.norlerio.enterprise.framework.pay.dragonPay;

import androidx.appcompat.app.AppCompatActivity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.Platform;
import com.norlerio.enterprise.framework.pay.PAY;

import java.util.Map;

public class DragonPay extends PAY<DragonPayReq> {
    private String payBody;

    public DragonPay(AppCompatActivity payContext, DragonPayReq payReq) {
        super(payContext, payReq);
        payBody = payReq.content;
    }

    @Override
    protected boolean isHasInstalledApp() {
        // Returns true without any check, so this class never reports the app as missing.
        return true;
    }

    @Override
    protected boolean payByH5() {
        return false;
    }

    @Override
    protected boolean payByApp() {
        DragonPayHelper dragonPayHelper = new DragonPayHelper(getActivity(), payBody);
        // The SDK listener has only success and failure callbacks, so this class never sends the
        // cancel code 1.
        dragonPayHelper.setListener(new CcbPayResultListener() {
            @Override
            public void onSuccess(Map<String, String> map) {
                if (getListener() != null)
                    getListener().onResult(0, "支付成功!");
            }

            @Override
            public void onFailed(String s) {
                if (getListener() != null)
                    getListener().onResult(2, "支付失败!" + s);
            }
        }).pay(Platform.PayStyle.APP_OR_H5_PAY);
        return true;
    }

    @Override
    protected String getNoInstalledTipString() {
        return "请安装建行APP!";
    }
}

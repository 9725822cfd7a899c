/*
 * Static factories that build each channel's PAY subclass from an activity and the request type of
 * that channel. OrderHelper picks one by pay type and then sets a listener on it and calls pay.
 */
package com.norlerio.enterprise.framework.pay;

import androidx.appcompat.app.AppCompatActivity;

import com.norlerio.enterprise.framework.pay.alipay.AliPay;
import com.norlerio.enterprise.framework.pay.alipay.AliPayReq;
import com.norlerio.enterprise.framework.pay.dragonPay.DragonPay;
import com.norlerio.enterprise.framework.pay.dragonPay.DragonPayReq;
import com.norlerio.enterprise.framework.pay.wechat.WxPay;
import com.norlerio.enterprise.framework.pay.wechat.WxPayReq;

/**
 * 支付创建
 */
public interface PayCreator {

    static WxPay wxPay(AppCompatActivity activity, WxPayReq req) {
        return new WxPay(activity, req);
    }

    static AliPay aliPay(AppCompatActivity activity, AliPayReq req) {
        return new AliPay(activity, req);
    }

    static DragonPay dragonPay(AppCompatActivity activity, DragonPayReq req) {
        return new DragonPay(activity, req);
    }
}

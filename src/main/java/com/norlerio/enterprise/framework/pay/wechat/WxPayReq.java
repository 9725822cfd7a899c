/*
 * Carries the seven values of a WeChat pay order exactly as the server gives them, as a PayReq.
 */
package com.norlerio.enterprise.framework.pay.wechat;

import com.norlerio.enterprise.framework.pay.PayReq;

public class WxPayReq implements PayReq {
    /**
     * Fields are protected and have no getters, so only code in this package and subclasses can
     * read them.
     */
    protected String appId;
    protected String partnerId;
    protected String prepayId;
    protected String packageValue;
    protected String nonceStr;
    protected String timestamp;
    protected String sign;

    /**
     * The server's pay parameters, copied one to one into WeChat's PayReq by WxPay.
     */
    public WxPayReq(String appId, String partnerId, String prepayId, String packageValue,
                    String nonceStr, String timestamp, String sign) {
        this.appId = appId;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.packageValue = packageValue;
        this.nonceStr = nonceStr;
        this.timestamp = timestamp;
        this.sign = sign;
    }
}

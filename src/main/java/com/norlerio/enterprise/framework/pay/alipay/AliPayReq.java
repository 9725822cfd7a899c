/*
 * Holds the order string that AliPay passes unchanged to PayTask.payV2 as payBody.
 */
package com.norlerio.enterprise.framework.pay.alipay;

import com.norlerio.enterprise.framework.pay.PayReq;

public class AliPayReq implements PayReq {
    protected String content;

    public AliPayReq(String content) {
        this.content = content;
    }
}

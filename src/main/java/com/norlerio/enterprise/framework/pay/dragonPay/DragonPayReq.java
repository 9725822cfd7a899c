/*
 * Holds the request string that DragonPay passes unchanged to DragonPayHelper as its params.
 */
package com.norlerio.enterprise.framework.pay.dragonPay;

import com.norlerio.enterprise.framework.pay.PayReq;

public class DragonPayReq implements PayReq {
    protected String content;

    public DragonPayReq(String content) {
        this.content = content;
    }
}

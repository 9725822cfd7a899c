/*
 * Callback that receives a payment outcome as a PAY_CODE value together with a reason message.
 */
package com.norlerio.enterprise.framework.pay;

/**
 * 支付结果监听<br/>
 */
public interface Listener {

    void onResult(@PAY_CODE int code, String reason);

}

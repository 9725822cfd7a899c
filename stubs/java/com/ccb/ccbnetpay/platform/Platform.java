// Stand-in for CCB pay (ccbnetpay): a pay request and the pay styles the app asks for.
package com.ccb.ccbnetpay.platform;

public abstract class Platform {
    public enum PayStyle {
        APP_OR_H5_PAY,
        WECHAT_PAY
    }

    public abstract void pay();
}

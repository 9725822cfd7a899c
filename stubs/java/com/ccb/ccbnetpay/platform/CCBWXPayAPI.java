// Stand-in for CCB pay (ccbnetpay): keeps the WeChat app id that CCB's WeChat pay would use.
package com.ccb.ccbnetpay.platform;

import android.app.Application;

public class CCBWXPayAPI {
    private static final CCBWXPayAPI INSTANCE = new CCBWXPayAPI();
    private String appId;

    public static CCBWXPayAPI getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId) {
        this.appId = appId;
    }

    boolean isInitialized() {
        return appId != null;
    }
}

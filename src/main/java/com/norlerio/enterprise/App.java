/*
 * Keeps the Application in a static field, so code without a context can reach it through
 * getApplication, and starts the app's helpers once per process in onCreate. The branch is fixed
 * when the code is compiled; equalsCurrentBranch lets code choose behavior per branch.
 */
package com.norlerio.enterprise;

import android.app.Application;

import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.im.IMHelper;
import com.norlerio.enterprise.framework.pay.dragonPay.DragonPayHelper;
import com.norlerio.enterprise.framework.push.PushUtil;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.utils.HtmlTextUtil;
import com.norlerio.enterprise.utils.UmengPushUtil;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * The application: keeps itself for code without a context and starts the app's helpers.
 */
public class App extends Application {

    /**
     * The branches (white-label builds) the code knows; this build is shanrongzhilian.
     */
    public enum BRANCH {
        shanrongzhilian, chanfutong, luoyi, qingqilian
    }

    private static final BRANCH CURRENT_BRANCH = BRANCH.shanrongzhilian;

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static boolean equalsCurrentBranch(BRANCH branch) {
        return CURRENT_BRANCH == branch;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any helper starts, so code reached during the helpers' init already gets this
        // instance from getApplication rather than null.
        application = this;
        CustomToast.init(this);
        UserHelper.initApplication(this);
        HtmlTextUtil.init(this);
        HtmlTextView.initApplication(this);
        PushUtil.initApplication(this);
        UmengPushUtil.initApplication(this);
        DragonPayHelper.initApplication(this);
        // The IM app id is read from UserHelper, whose init has already run above.
        IMHelper.initApplication(this, UserHelper.getTimAppId());
    }
}

package com.norlerio.enterprise;

import android.app.Application;

import com.norlerio.enterprise.utils.HtmlTextUtil;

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
        application = this;
        HtmlTextUtil.init(this);
    }
}

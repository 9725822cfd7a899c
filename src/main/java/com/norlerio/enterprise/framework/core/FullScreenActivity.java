/*
 * Activity base that applies ImmersionBar styling before the BaseActivity setup in onCreate and
 * again after each configuration change. It is also applied on each resume, but only when OSUtils
 * reports EMUI 3.x.
 */
package com.norlerio.enterprise.framework.core;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OSUtils;

public abstract class FullScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onInitImmersionBar();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onInitImmersionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(OSUtils.isEMUI3_x()){
            onInitImmersionBar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Subclasses override this to change the bar setup; onCreate, onConfigurationChanged and
     * onResume all call it.
     */
    protected void onInitImmersionBar() {
        ImmersionBar.with(this).init();
    }

    protected void setDarkStatusBarFont(boolean isDarkFont) {
        ImmersionBar.with(this).statusBarDarkFont(isDarkFont).init();
    }
}

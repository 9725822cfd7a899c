/*
 * Base fragment that copies its arguments into an Intent, so fragment code can read extras through
 * getIntent the way an activity does. It also offers status-bar helpers built on ImmersionBar that
 * find a host activity when one is available.
 */
package com.norlerio.enterprise.framework.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;

import com.norlerio.android.framework.Acceptor;
import com.norlerio.android.framework.NorlerioFragment;
import com.norlerio.enterprise.utils.ContextUtil;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseFragment extends NorlerioFragment {
    private Intent intent = new Intent();

    /**
     * replaceExtras swaps in the bundle's extras; a null bundle leaves the previous extras in
     * place.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if(bundle != null) {
            intent.replaceExtras(bundle);
        }
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id, Acceptor<T> beforeSetContentViewListener) {
        T t = (T) super.findViewById(id);
        if(beforeSetContentViewListener != null) {
            beforeSetContentViewListener.accept(t);
        }
        return t;
    }

    /**
     * Uses the fragment-bound ImmersionBar when attached to an activity, otherwise tries to unwrap
     * the context to an Activity. If neither works, the acceptor is never called.
     */
    protected void getImmersionBar(Acceptor<ImmersionBar> acceptor) {
        Activity activity;
        if((activity = getActivity()) != null) {
            acceptor.accept(ImmersionBar.with(this));
        } else if(getContext() != null && (activity = ContextUtil.convert2Activity(getContext())) != null) {
            acceptor.accept(ImmersionBar.with(activity));
        }
    }

    protected void setDarkStatusBarFont(boolean isDarkFont) {
        getImmersionBar(it -> it.statusBarDarkFont(isDarkFont).init());
    }
}

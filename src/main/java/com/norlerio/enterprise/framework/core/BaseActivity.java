/*
 * Base for the app's activities: each instance joins a process-wide stack when created and leaves
 * it when destroyed. Any activity can use that stack to ask whether a screen type is alive or to
 * finish the others. Back presses go first through the registered interceptors and then the
 * default handling. When the last activity leaves and no MainActivity is alive, the entry screen
 * is started again. onCreate also calls the Umeng push agent's onAppStart, onResume hides the soft
 * keyboard, and activity results go to one optional extra listener.
 */
package com.norlerio.enterprise.framework.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.norlerio.android.framework.Acceptor;
import com.norlerio.android.framework.NorlerioActivity;
import com.norlerio.android.framework.OnActivityResultListener;
import com.norlerio.android.framework.utils.SoftKeyboardUtil;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.ui.activity.MainActivity;
import com.norlerio.enterprise.ui.activity.SplashActivity;
import com.umeng.message.PushAgent;

import java.util.Stack;
import java.util.Vector;

public abstract class BaseActivity extends NorlerioActivity {
    /**
     * Shared by all instances in creation order. Entries are removed only in onDestroy, so an
     * activity told to finish stays listed until it is destroyed.
     */
    private static Stack<BaseActivity> stack = new Stack<>();
    private Vector<OnBackPressedInterceptor> onBackPressedInterceptors = new Vector<>();

    /**
     * Uses isInstance, so an instance of a subclass of activityClass also counts as alive.
     */
    public static boolean hasActivityAlive(Class<? extends BaseActivity>  activityClass) {
        for(BaseActivity activity : stack) {
            if(activityClass.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every other listed activity except MainActivity instances. finish leaves the stack
     * as it is; each entry is removed later in its own onDestroy.
     */
    public void finishOtherActivity() {
        for(BaseActivity activity : stack) {
            if(activity == this) continue;
            if(activity instanceof MainActivity) continue;
            activity.finish();
        }
    }

    public void finishOtherActivityAndMain() {
        for(BaseActivity activity : stack) {
            if(activity == this) continue;
            activity.finish();
        }
    }

    /**
     * Casts the found view to the caller's type and, when an acceptor is given, hands it the view,
     * which may be null, before returning it.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id, Acceptor<T> beforeSetContentViewListener) {
        T t = (T)super.findViewById(id);
        if(beforeSetContentViewListener != null) {
            beforeSetContentViewListener.accept(t);
        }
        return t;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(this);
        PushAgent.getInstance(this).onAppStart();
    }

    private void add(BaseActivity activity) {
        stack.add(activity);
    }

    private void remove(BaseActivity activity) {
        for(BaseActivity a : stack) {
            if(a == activity) {
                stack.remove(activity);
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(getClass().getSimpleName(), "onConfigurationChanged:"+newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoftKeyboardUtil.hideKeyboard(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remove(this);
    }

    public void addOnBackPressedInterceptor(OnBackPressedInterceptor onBackPressedInterceptor) {
        this.onBackPressedInterceptors.add(onBackPressedInterceptor);
    }

    @Override
    public void onBackPressed() {
        // Interceptors run in the order they were added. The first to return true consumes the
        // press and skips the rest, including the default handling. Nothing here removes them, so
        // they stay for the activity's lifetime.
        for(OnBackPressedInterceptor onBackPressedInterceptor : this.onBackPressedInterceptors) {
            if(onBackPressedInterceptor.onBackPressed(this)) {
                return;
            }
        }
        super.onBackPressed();
        // Leaving the last activity without a main screen: reopen the app's entry point
        if(stack.size() <= 1 && !hasActivityAlive(MainActivity.class)) {
            // This activity is still in the stack here because its onDestroy has not run. With it
            // as the only entry (size 1) and no MainActivity alive, the app restarts at
            // SplashActivity when API.splashResponse is null, and at MainActivity otherwise.
            if(API.splashResponse == null) {
                startActivity(new Intent(this, SplashActivity.class));
            } else {
                MainActivity.startThisActivity(this, false);
            }
        }
    }

    public interface OnBackPressedInterceptor {
        boolean onBackPressed(BaseActivity activity);
    }

    private OnActivityResultListener onActivityResultListenerExt;

    public void setOnActivityResultListenerExt(OnActivityResultListener onActivityResultListenerExt) {
        this.onActivityResultListenerExt = onActivityResultListenerExt;
    }

    /**
     * Runs the superclass handling first, then the one listener given to
     * setOnActivityResultListenerExt; setting a new listener replaces the old one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(onActivityResultListenerExt != null) {
            onActivityResultListenerExt.onActivityResult(requestCode, resultCode, data);
        }
    }
}

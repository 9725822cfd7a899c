/*
 * Base activity that keeps a process-wide stack of live instances, logs it on each create and
 * destroy, and times layout inflation through DevUtil. On destroy it marks itself destroyed,
 * leaves the stack, and clears input-method-manager fields that still point into its own views;
 * the permission plumbing comes from its superclass.
 */
package com.norlerio.android.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.norlerio.android.framework.utils.DevUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Stack;

public abstract class NorlerioActivity extends PermissionCompatActivity {
    /**
     * Static, so it holds every NorlerioActivity between onCreate and onDestroy in creation order;
     * an activity whose onDestroy never runs stays referenced here.
     */
    private static Stack<NorlerioActivity> stack = new Stack<>();
    private boolean mDestroyedCompat = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //android InputMethodManager引起Activity内存泄漏解决办法
    private static void fixInputMethodManagerLeak(Context dest_context) {
        if (dest_context == null)
            return;

        // 1 get the system InputMethodManager (IMM) service
        InputMethodManager imm = (InputMethodManager) dest_context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;

        // 2 list of fields of IMM that point to an activity (a context)
        String[] field_names = {"mCurRootView", "mServedView", "mNextServedView"};

        // 3 for each field, break the curr ref if the ref context is 'dest_context'
        for (String field_name : field_names) {
            try {
                // Reads the private field by reflection; a field absent on this system throws,
                // which the catch below prints before trying the next name.
                Field field = imm.getClass().getDeclaredField(field_name);
                if (!field.isAccessible())
                    field.setAccessible(true);

                Object obj_get = field.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // 4 get the referenced view's context
                    Context get_context = v_get.getContext();
                    // 5 if the context is the one we're looking to destroy then we BREAK THE LINK!!!
                    if (get_context == dest_context) {
                        field.set(imm, null);
                    } else {
                        Log.d(imm.getClass().getSimpleName(), "fixInputMethodManagerLeak break, context is not suitable, get_context=" + get_context + " dest_context=" + dest_context);
                        // Stops the whole loop, so later fields in the list are left untouched
                        // once one field points into another context's view.
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Wrapped so the inflation is passed to DevUtil.time under the concrete class name.
        DevUtil.time(getClass().getCanonicalName(), () -> super.setContentView(layoutResID));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(this);
        logStack();
    }

    public final boolean isDestroyedCompat() {
        return mDestroyedCompat;
    }

    private void add(NorlerioActivity activity) {
        stack.add(activity);
    }

    private void remove(NorlerioActivity activity) {
        // Matches by identity and removes only the first match; break ends iteration right after
        // the removal.
        for (NorlerioActivity s : stack) {
            if (s == activity) {
                stack.remove(activity);
                break;
            }
        }
    }

    protected void logStack() {
        Log.d("ACTIVITY_STACK", Arrays.toString(stack.toArray()));
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so any code it triggers already sees isDestroyedCompat()
        // return true.
        mDestroyedCompat = true;
        super.onDestroy();
        remove(this);
        logStack();
        fixInputMethodManagerLeak(this);
    }

    public NorlerioActivity getThisActivity() {
        return this;
    }
}

/*
 * Base fragment whose onCreateView is fixed: it stores the inflater, container and saved state,
 * calls the subclass's onCreate, and returns whatever view that hook passed to setContentView.
 * newInstance reuses a fragment already registered under a tag or builds one, and records the tag
 * on the result. Lookups through findViewById search only that content view.
 */
package com.norlerio.android.framework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norlerio.android.framework.utils.DevUtil;

public abstract class NorlerioFragment extends PermissionCompatFragment {
    /**
     * Set through setCustomTag, which newInstance always calls.
     */
    private String customTag;
    private LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;
    private Bundle savedInstanceState;

    public interface FragmentCreator<T extends NorlerioFragment> {
        T onCreate();
    }

    /**
     * Reuses the fragment already registered under customTag, which must be a NorlerioFragment or
     * the cast throws; its type is not checked against T. The creator runs only when no fragment
     * has that tag.
     */
    public static <T extends NorlerioFragment> T newInstance(FragmentManager fragmentManager, String customTag, FragmentCreator<T> creator) {
        Fragment fragment = fragmentManager.findFragmentByTag(customTag);

        if (fragment == null) {
            return creator.onCreate().setCustomTag(customTag);
        } else {
            return (T) ((NorlerioFragment) fragment).setCustomTag(customTag);
        }
    }

    /**
     * Unchecked cast to the caller's type, so a wrong T fails only where the result is used.
     */
    protected <T extends NorlerioFragment> T setCustomTag(String customTag) {
        this.customTag = customTag;
        return (T) this;
    }

    public String getCustomTag() {
        return customTag;
    }

    protected abstract void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        this.savedInstanceState = savedInstanceState;

        onCreate(inflater, container, savedInstanceState);
        // Null when the subclass's onCreate never called setContentView, so the fragment then has
        // no view.
        return contentView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public final void setContentView(int layoutResID) {
        DevUtil.time(getClass().getCanonicalName(), () -> {
            // Does nothing before onCreateView or after onDestroy, when the inflater is null.
            if (inflater != null) {
                // attachToRoot is false: the container only supplies layout params and the
                // fragment manager adds the view.
                setContentView(inflater.inflate(layoutResID, container, false));
            }
        });
    }


    public final void setContentView(View view) {
        setContentView(view, null);
    }

    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        this.contentView = view;
        if (params != null) {
            contentView.setLayoutParams(params);
        }
    }

    public <T extends View> T findViewById(int id) {
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public void onDestroy() {
        // contentView is kept, so findViewById still searches the old view after this.
        super.onDestroy();
        inflater = null;
        container = null;
        savedInstanceState = null;
    }

}

/*
 * A ConstraintLayout that serves as a vlayout layout view, with a static hook that gives a layout
 * helper a white background and a layout-view helper carrying the given bind and unbind listeners.
 * Its background can only be changed through setBGColor, because the standard color setter is
 * overridden to ignore every call.
 */
package com.norlerio.android.framework.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;

public class BaseLayoutView extends ConstraintLayout {
    public BaseLayoutView(Context context) {
        super(context);
    }

    @Deprecated
    public BaseLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Deprecated
    public BaseLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the resource and attaches its root as a child of this view, since the attach flag
     * is true.
     */
    public void inflate(@LayoutRes int layoutResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
    }


    public void setBGColor(@ColorInt int color) {
        super.setBackgroundColor(color);
    }


    /**
     * Ignores the color, so a caller of the standard setter leaves the background as it was.
     */
    @Override
    @Deprecated
    public void setBackgroundColor(int color) {

    }

    /*
     * 设置背景ARGB
     * */
    public static void onLayoutHelperCreate(BaseLayoutHelper baseLayoutHelper, BaseLayoutHelper.LayoutViewBindListener onBindListener, BaseLayoutHelper.LayoutViewUnBindListener onUnBindListener) {
        baseLayoutHelper.setBgColor(Color.WHITE);
        baseLayoutHelper.setLayoutViewHelper(new BaseLayoutHelper.DefaultLayoutViewHelper(onBindListener, onUnBindListener) {

            @Override
            public void onBind(View layoutView, BaseLayoutHelper helper) {
                super.onBind(layoutView, helper);
            }
        });
    }

}

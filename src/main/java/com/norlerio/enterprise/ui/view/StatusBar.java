/*
 * Provides a placeholder view whose height follows the system status bar and whose width is the
 * screen width. Both init and onMeasure resolve the context to an Activity. Outside the layout
 * editor they then read the height from ImmersionBar; otherwise they fall back to
 * DensityUtil.dip2px of 24.
 */
package com.norlerio.enterprise.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.utils.ContextUtil;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 状态栏占位View，高度与系统状态栏一致，宽度为屏幕宽度
 *
 * 用法：在ToolBar所在UI布局中，在tool上面的第一个元素添加上去即可，有兴趣也可以自己设置背景色
 */
public class StatusBar extends View {
    public StatusBar(Context context) {
        super(context);
        init();
    }

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Sets the minimum height, which the superclass measurement returns when the parent passes an
     * UNSPECIFIED height mode.
     */
    private final void init() {
        Activity activity = ContextUtil.convert2Activity(getContext());
        if (activity != null && !isInEditMode()) {
            setMinimumHeight(ImmersionBar.getStatusBarHeight(activity));
        } else {
            //无Activity或预览界面时使用默认高度
            setMinimumHeight(DensityUtil.dip2px(getContext(), 24));
        }
    }

    /**
     * Keeps the parent's measure modes but replaces its sizes with the screen width and the status
     * bar height, so under EXACTLY or AT_MOST the view takes those sizes. For example, an AT_MOST
     * 300 px height with a 72 px status bar measures 72 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Activity activity = ContextUtil.convert2Activity(getContext());
        if (activity != null && !isInEditMode()) {
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                            View.MeasureSpec.getMode(widthMeasureSpec)),
                    View.MeasureSpec.makeMeasureSpec(ImmersionBar.getStatusBarHeight(activity), View.MeasureSpec.getMode(heightMeasureSpec)));
        } else {
            //无Activity或预览界面时使用默认高度
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                            View.MeasureSpec.getMode(widthMeasureSpec)),
                    View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(getContext(), 24), View.MeasureSpec.getMode(heightMeasureSpec)));
        }
    }
}

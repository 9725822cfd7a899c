/*
 * A ViewPager that ignores all touch input while scrollable is false, so the user cannot swipe
 * between pages while code can still move them. The flag starts true and can be flipped at any
 * time through setScrollable.
 */
package com.norlerio.android.framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off; setCurrentItem still changes pages.
 */
public class NorlerioViewPager extends ViewPager {
    private boolean scrollable = true;

    public NorlerioViewPager(@NonNull Context context) {
        super(context);
    }

    public NorlerioViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When locked, the short-circuit skips the pager's own interception, so it never steals
        // gestures and child views receive them.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}

// Stand-in for SmartSwipe: the frame around a wrapped view; it hands horizontal drags to its consumers.
package com.billy.android.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SmartSwipeWrapper extends FrameLayout {

    private final List<SwipeConsumer> consumers = new ArrayList<>();
    private SwipeConsumer active;

    public SmartSwipeWrapper(Context context) {
        super(context);
    }

    public <T extends SwipeConsumer> T addConsumer(T consumer) {
        consumer.wrapper = this;
        consumers.add(consumer);
        return consumer;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) active = null;
        if (active == null) {
            for (SwipeConsumer consumer : consumers) {
                if (consumer.shouldCapture(ev)) {
                    active = consumer;
                    break;
                }
            }
        }
        return active != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (active == null) {
            // Nothing inside took the touch: watch it here, so a drag on a plain view still counts.
            onInterceptTouchEvent(ev);
            return true;
        }
        active.onDrag(ev);
        return true;
    }
}

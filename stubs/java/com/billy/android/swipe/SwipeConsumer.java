// Stand-in for SmartSwipe: recognises a horizontal swipe in the enabled direction and tells its listeners when it opens.
package com.billy.android.swipe;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.billy.android.swipe.listener.SimpleSwipeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A direction names the edge the swipe opens: "right" is a drag from right to left. Releasing
 * after dragging a quarter of the width that way opens the swipe.
 */
public abstract class SwipeConsumer {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 1 << 1;

    SmartSwipeWrapper wrapper;
    private int enabledDirections;
    private final List<SimpleSwipeListener> listeners = new ArrayList<>();
    private float downX;
    private float downY;
    private int direction;

    public SwipeConsumer enableRight() {
        enabledDirections |= DIRECTION_RIGHT;
        return this;
    }

    public SwipeConsumer addListener(SimpleSwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    /** Whether this drag is a swipe this consumer takes; called for each event until one is. */
    boolean shouldCapture(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            direction = 0;
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) return false;
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        int slop = ViewConfiguration.get(wrapper.getContext()).getScaledTouchSlop();
        if (Math.abs(dx) <= slop || Math.abs(dx) <= Math.abs(dy)) return false;
        int dragDirection = dx < 0 ? DIRECTION_RIGHT : DIRECTION_LEFT;
        if ((enabledDirections & dragDirection) == 0) return false;
        direction = dragDirection;
        return true;
    }

    void onDrag(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            onSwipe(ev.getX() - downX);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            float distance = direction == DIRECTION_RIGHT ? downX - ev.getX() : ev.getX() - downX;
            onSwipe(0);
            if (action == MotionEvent.ACTION_UP && distance >= wrapper.getWidth() / 4f) {
                for (SimpleSwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onSwipeOpened(wrapper, this, direction);
                }
            }
        }
    }

    /** Shows the drag so far (0 when it ends). */
    protected abstract void onSwipe(float distance);
}

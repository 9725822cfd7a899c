/*
 * Click listener that forwards a click to the wrapped listener and then to the afterClick hook. It
 * does so only when more than MIN_CLICK_DELAY_TIME milliseconds (2000 by default) have passed
 * since the last accepted click.
 */
package com.norlerio.enterprise.framework.core;

import android.view.View;

import java.util.Calendar;

public class NoDoubleClickListener implements View.OnClickListener {
    private int MIN_CLICK_DELAY_TIME = 2000;
    private long lastClickTime = 0;
    private View.OnClickListener listener;

    public NoDoubleClickListener() {
    }

    public NoDoubleClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public NoDoubleClickListener(View.OnClickListener listener, int MIN_CLICK_DELAY_TIME) {
        this.listener = listener;
        this.MIN_CLICK_DELAY_TIME = MIN_CLICK_DELAY_TIME;
    }

    @Override
    public final void onClick(View view) {
        if (isNext()){
            if(this.listener != null) {
                this.listener.onClick(view);
            }
            afterClick(view);
        }
    }

    /**
     * Example: after a click accepted at 10000 ms, a click at 12000 is dropped because the gap of
     * 2000 is not greater, and one at 12001 passes. Dropped clicks do not move lastClickTime, and
     * the first click always passes because the time starts at 0.
     */
    private boolean isNext(){
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }
    public void afterClick(View view){};


}

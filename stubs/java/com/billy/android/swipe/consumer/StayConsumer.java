// Stand-in for SmartSwipe: a swipe that leaves the content where it is and only reports that it opened.
package com.billy.android.swipe.consumer;

import com.billy.android.swipe.SwipeConsumer;

public class StayConsumer extends SwipeConsumer {

    @Override
    protected void onSwipe(float distance) {
        // The content stays in place.
    }
}

// Stand-in for the TRTC SDK: the room callbacks the app overrides; each does nothing by default.
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {
    public void onError(int errCode, String errMsg, Bundle extras) {
    }

    /** result > 0: the room was entered after that many milliseconds; result < 0: an error code. */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }
}

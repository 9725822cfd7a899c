// Stand-in for the TRTC SDK: no video or audio service here; entering and leaving a room answer through the listener, the other calls are accepted.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    /** the SDK's code for a failed room entry */
    public static final int ERR_ENTER_ROOM_FAILED = -3301;

    private static TRTCCloud instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.listener = null;
            instance.params = null;
            instance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread: onEnterRoom(elapsed ms), or onError(-3301) without a user or a room number. */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        // Only the user id and room number are checked, and no server is contacted. A wrong
        // sdkAppId or userSig still enters the room here, where the TRTC SDK would report an
        // error.
        if (params == null || TextUtils.isEmpty(params.userId) || params.roomId <= 0) {
            handler.post(() -> {
                if (listener != null) listener.onError(ERR_ENTER_ROOM_FAILED, "enter room failed: no user or room", null);
            });
            return;
        }
        this.params = params;
        handler.post(() -> {
            if (listener != null) listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
        });
    }

    public void exitRoom() {
        params = null;
        handler.post(() -> {
            if (listener != null) listener.onExitRoom(0);
        });
    }

    public void switchRole(int role) {
        if (params != null) params.role = role;
    }

    public void switchCamera() {
    }

    public void setLocalViewFillMode(int mode) {
    }

    /**
     * Nothing is captured or drawn here, unlike the TRTC SDK, which opens the camera and renders
     * its preview into the given view.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void startLocalAudio() {
    }

    public void stopLocalAudio() {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void setRemoteViewRotation(String userId, int rotation) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }
}

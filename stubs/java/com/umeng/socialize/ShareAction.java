// Stand-in for Umeng share: opens nothing outside the app; a share reports to the listener that the target app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private BaseMediaObject media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    /** Answers on the main thread: onStart, then onError (no platform, nothing to share, or the target app is not installed). */
    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        final String error;
        if (target == null) {
            error = "no share platform";
        } else if (media == null) {
            error = "nothing to share";
        } else {
            error = target.name() + " client not installed (" + target.getClientPackage() + ")";
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(target);
            listener.onError(target, new IllegalStateException(error));
        });
    }
}

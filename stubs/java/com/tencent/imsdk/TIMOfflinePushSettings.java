// Stand-in for the Tencent IM SDK: a user's offline push settings, kept by the in-process IM service.
package com.tencent.imsdk;

import android.net.Uri;

public class TIMOfflinePushSettings {
    private boolean enabled;
    private Uri c2cMsgRemindSound;
    private Uri groupMsgRemindSound;
    private Uri videoSound;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Uri getC2cMsgRemindSound() {
        return c2cMsgRemindSound;
    }

    public void setC2cMsgRemindSound(Uri uri) {
        this.c2cMsgRemindSound = uri;
    }

    public Uri getGroupMsgRemindSound() {
        return groupMsgRemindSound;
    }

    public void setGroupMsgRemindSound(Uri uri) {
        this.groupMsgRemindSound = uri;
    }

    public Uri getVideoSound() {
        return videoSound;
    }

    public void setVideoSound(Uri uri) {
        this.videoSound = uri;
    }
}

package com.norlerio.enterprise.framework.trtc;

/**
 * The live room's UserSig, signed on the device the same way as the IM one. For tests only; a release build gets its
 * UserSig from the server (the key must not ship).
 */
public class GenerateTestUserSig {
    /** The TRTC SDKAppID; AudioAndVideoLiveRoomActivity enters rooms with 0. */
    public static final int SDKAPPID = 0;
    public static final String SECRETKEY = "YOUR_TRTC_SECRET_KEY";

    public static String genTestUserSig(String userId) {
        return com.norlerio.enterprise.framework.im.GenerateTestUserSig.genTestUserSig(SDKAPPID, userId, SECRETKEY);
    }
}

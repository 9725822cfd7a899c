// Stand-in for the Tencent IM SDK: told when the service ends the login session.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}

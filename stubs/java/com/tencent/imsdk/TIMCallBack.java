// Stand-in for the Tencent IM SDK: result callback of an IM call that returns nothing.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}

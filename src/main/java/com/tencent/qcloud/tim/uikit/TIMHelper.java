/*
 * Looks up a user's profile, answering from the IM SDK's local cache when it has one and otherwise
 * fetching it from the server; each source reports through its own optional callback.
 */
package com.tencent.qcloud.tim.uikit;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.base.TIMValueCallBackSimple;

import java.util.Collections;
import java.util.List;

/**
 * @description 公共访问获取用户组件
 */
public class TIMHelper
{
    public interface Acceptor<T>
    {
        void onAccept(T t);
    }

    public static void queryUserProfile(String userId, Acceptor<TIMUserProfile> acceptCall, Acceptor<TIMUserProfile> loadNetProfileCall)
    {
        TIMUserProfile profile = TIMFriendshipManager.getInstance().queryUserProfile(userId);
        if (profile == null) {
            // A single id is requested, so the first element of the returned list is that user's
            // profile; failures are only logged by the base callback.
            TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(userId), false, new TIMValueCallBackSimple<List<TIMUserProfile>>() {
                @Override
                public void onSuccess(List<TIMUserProfile> list)
                {
                    if (loadNetProfileCall != null) {
                        loadNetProfileCall.onAccept(list.get(0));
                    }
                }
            });
        } else if (acceptCall != null) {
            acceptCall.onAccept(profile);
        }
    }
}

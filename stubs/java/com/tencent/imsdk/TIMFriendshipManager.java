// Stand-in for the Tencent IM SDK: profiles and friends of the logged-in user, kept by the in-process IM service.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every call is served by the in-process IM service, and its callback runs on the caller's thread
 * before the method returns, whereas the real SDK answers asynchronously after a round trip to the
 * IM server.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    private TIMFriendshipManager() {
    }

    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> list = new ArrayList<>();
        try {
            TIMManager.getInstance().loginAs(null);
            for (String id : identifiers) {
                if (id == null || id.isEmpty()) throw new IMServer.Failure(IMServer.ERR_PARAM, "empty user id");
                list.add(IMServer.get().profile(id));
            }
        } catch (IMServer.Failure f) {
            cb.onError(f.code, f.getMessage());
            return;
        }
        cb.onSuccess(list);
    }

    /** The profile the service already knows, or null. */
    public TIMUserProfile queryUserProfile(String identifier) {
        return identifier == null ? null : IMServer.get().findProfile(identifier);
    }

    /** Keys: "Tag_Profile_IM_Nick", "Tag_Profile_IM_Image". */
    public void modifySelfProfile(HashMap<String, Object> values, TIMCallBack cb) {
        try {
            IMServer.get().modifyProfile(TIMManager.getInstance().loginAs(null), values);
        } catch (IMServer.Failure f) {
            cb.onError(f.code, f.getMessage());
            return;
        }
        cb.onSuccess();
    }

    public void getFriendList(TIMValueCallBack<List<TIMFriend>> cb) {
        try {
            cb.onSuccess(IMServer.get().friendList(TIMManager.getInstance().loginAs(null)));
        } catch (IMServer.Failure f) {
            cb.onError(f.code, f.getMessage());
        }
    }

    /** Makes the two users friends of each other at once. */
    public void addFriend(String identifier, TIMCallBack cb) {
        try {
            IMServer.get().addFriend(TIMManager.getInstance().loginAs(null), identifier);
        } catch (IMServer.Failure f) {
            cb.onError(f.code, f.getMessage());
            return;
        }
        cb.onSuccess();
    }

    public void deleteFriends(List<String> identifiers, TIMCallBack cb) {
        try {
            String self = TIMManager.getInstance().loginAs(null);
            for (String id : identifiers) IMServer.get().deleteFriend(self, id);
        } catch (IMServer.Failure f) {
            cb.onError(f.code, f.getMessage());
            return;
        }
        cb.onSuccess();
    }
}

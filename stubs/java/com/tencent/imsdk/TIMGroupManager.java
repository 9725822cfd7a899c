// Stand-in for the Tencent IM SDK: groups and their members, kept by the in-process IM service.
package com.tencent.imsdk;

import java.util.List;

/**
 * Group calls go to the in-process IM service as the logged-in user, and each callback runs
 * synchronously before the method returns, unlike the real SDK, which answers asynchronously from
 * the IM server.
 */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    private TIMGroupManager() {
    }

    private interface Op {
        void run(String self) throws IMServer.Failure;
    }

    private static void call(Op op, TIMCallBack cb) {
        try {
            op.run(TIMManager.getInstance().loginAs(null));
        } catch (IMServer.Failure f) {
            if (cb != null) cb.onError(f.code, f.getMessage());
            return;
        }
        if (cb != null) cb.onSuccess();
    }

    /** Creates a group owned by the logged-in user with the given members; the result is the group id. */
    public void createGroup(String name, List<String> members, TIMValueCallBack<String> cb) {
        String id;
        try {
            id = IMServer.get().createGroup(TIMManager.getInstance().loginAs(null), members, name);
        } catch (IMServer.Failure f) {
            cb.onError(f.code, f.getMessage());
            return;
        }
        cb.onSuccess(id);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        List<TIMGroupMemberInfo> list;
        try {
            list = IMServer.get().members(groupId, TIMManager.getInstance().loginAs(null));
        } catch (IMServer.Failure f) {
            cb.onError(f.code, f.getMessage());
            return;
        }
        cb.onSuccess(list);
    }

    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        List<TIMGroupDetailInfo> list;
        try {
            TIMManager.getInstance().loginAs(null);
            list = IMServer.get().groupInfo(groupIds);
        } catch (IMServer.Failure f) {
            cb.onError(f.code, f.getMessage());
            return;
        }
        cb.onSuccess(list);
    }

    public void inviteGroupMember(String groupId, List<String> members, TIMCallBack cb) {
        call(self -> IMServer.get().invite(groupId, self, members), cb);
    }

    public void deleteGroupMember(String groupId, List<String> members, TIMCallBack cb) {
        call(self -> IMServer.get().kick(groupId, self, members), cb);
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        call(self -> IMServer.get().quit(groupId, self), cb);
    }
}

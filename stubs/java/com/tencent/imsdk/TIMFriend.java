// Stand-in for the Tencent IM SDK: one entry of the logged-in user's friend list.
package com.tencent.imsdk;

public class TIMFriend {
    private final String identifier;
    private final String remark;
    private final TIMUserProfile profile;

    TIMFriend(String identifier, String remark, TIMUserProfile profile) {
        this.identifier = identifier;
        this.remark = remark;
        this.profile = profile;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getRemark() {
        return remark;
    }

    public TIMUserProfile getTimUserProfile() {
        return profile;
    }
}

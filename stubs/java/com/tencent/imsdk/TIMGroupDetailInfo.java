// Stand-in for the Tencent IM SDK: a group's name, owner and member count.
package com.tencent.imsdk;

/**
 * Holds only four of the real class's group fields, all fixed at construction.
 */
public class TIMGroupDetailInfo {
    private final String groupId;
    private final String groupName;
    private final String groupOwner;
    private final long memberNum;

    TIMGroupDetailInfo(String groupId, String groupName, String groupOwner, long memberNum) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupOwner = groupOwner;
        this.memberNum = memberNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public long getMemberNum() {
        return memberNum;
    }
}

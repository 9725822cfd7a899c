// Stand-in for the Tencent IM SDK: a group event (created, joined, left) that the service posts into the group.
package com.tencent.imsdk;

public class TIMGroupTipsElem extends TIMElem {
    private final String groupId;
    private final String opUser;
    private final String text;

    public TIMGroupTipsElem(String groupId, String opUser, String text) {
        this.groupId = groupId;
        this.opUser = opUser;
        this.text = text;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOpUser() {
        return opUser;
    }

    public String getText() {
        return text;
    }
}

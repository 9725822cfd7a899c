// Stand-in for TUIKit: a group's id, name, owner and members, handed to the member router.
package com.tencent.qcloud.tim.uikit.modules.group.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfo implements Serializable {
    private String id;
    private String groupName;
    private String owner;
    private final ArrayList<String> memberIds = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public List<String> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(List<String> ids) {
        memberIds.clear();
        memberIds.addAll(ids);
    }
}

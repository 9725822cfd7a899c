// Stand-in for the Tencent IM SDK: one member of a group (a copy; changing it changes nothing in the service).
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
    private final String user;
    private String nameCard = "";

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard == null ? "" : nameCard;
    }
}

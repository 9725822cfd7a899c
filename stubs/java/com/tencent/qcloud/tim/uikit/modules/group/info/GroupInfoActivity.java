// Stand-in for TUIKit: the group profile screen opened from a group chat (extra "group_id"); lists, adds and removes members in dialogs.
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.AlertDialog;
import android.os.Bundle;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriend;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.BaseActvity;
import com.tencent.qcloud.tim.uikit.modules.group.member.IGroupMemberRouter;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoActivity extends BaseActvity {
    private GroupInfoLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new GroupInfoLayout(this);
        setContentView(layout);
        String groupId = getIntent().getStringExtra("group_id");
        layout.setGroupId(groupId);
        // Listing, inviting and removing members open dialogs here, where TUIKit opens separate
        // member screens.
        layout.setRouter(new IGroupMemberRouter() {
            @Override
            public void forwardListMember(GroupInfo info) {
                List<String> names = new ArrayList<>();
                for (String id : info.getMemberIds()) names.add(GroupInfoLayout.nameOf(id));
                new AlertDialog.Builder(GroupInfoActivity.this).setTitle("全部成员")
                        .setItems(names.toArray(new String[0]), null).show();
            }

            @Override
            public void forwardAddMember(GroupInfo info) {
                TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage(desc);
                    }

                    @Override
                    public void onSuccess(List<TIMFriend> friends) {
                        List<String> ids = new ArrayList<>();
                        for (TIMFriend f : friends) if (!info.getMemberIds().contains(f.getIdentifier())) ids.add(f.getIdentifier());
                        pick("添加成员", ids, picked -> TIMGroupManager.getInstance().inviteGroupMember(info.getId(), picked, reload()));
                    }
                });
            }

            @Override
            public void forwardDeleteMember(GroupInfo info) {
                List<String> ids = new ArrayList<>(info.getMemberIds());
                ids.remove(TIMManager.getInstance().getLoginUser());
                pick("删除成员", ids, picked -> TIMGroupManager.getInstance().deleteGroupMember(info.getId(), picked, reload()));
            }

            private TIMCallBack reload() {
                return new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage(desc);
                    }

                    @Override
                    public void onSuccess() {
                        layout.setGroupId(groupId);
                    }
                };
            }
        });
    }

    private interface OnPicked {
        void onPicked(List<String> ids);
    }

    private void pick(String title, List<String> ids, OnPicked onPicked) {
        if (ids.isEmpty()) {
            ToastUtil.toastShortMessage("没有可选的成员");
            return;
        }
        String[] names = new String[ids.size()];
        for (int i = 0; i < names.length; i++) names[i] = GroupInfoLayout.nameOf(ids.get(i));
        boolean[] checked = new boolean[ids.size()];
        new AlertDialog.Builder(this).setTitle(title)
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> {
                    List<String> picked = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) if (checked[i]) picked.add(ids.get(i));
                    if (!picked.isEmpty()) onPicked.onPicked(picked);
                }).show();
    }
}

// Stand-in for TUIKit: a group's profile (name, id, owner, members) with member buttons (through the router) and quit.
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupDetailInfo;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.group.member.IGroupMemberRouter;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupInfoLayout extends LinearLayout {
    private final TextView nameView;
    private final TextView ownerView;
    private final TextView membersView;
    private final Button deleteButton;
    private final GroupInfo groupInfo = new GroupInfo();
    private IGroupMemberRouter router;

    static String nameOf(String userId) {
        TIMUserProfile p = TIMFriendshipManager.getInstance().queryUserProfile(userId);
        return p == null || p.getNickName().isEmpty() ? userId : p.getNickName();
    }

    public GroupInfoLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        TitleBarLayout titleBar = new TitleBarLayout(context);
        titleBar.setTitle("群资料", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.getRightGroup().setVisibility(GONE);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int pad = TitleBarLayout.dp(context, 16);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        body.setPadding(pad, pad, pad, pad);
        nameView = text(body, 18, Color.BLACK);
        ownerView = text(body, 14, Color.GRAY);
        membersView = text(body, 14, Color.DKGRAY);
        button(body, "全部成员").setOnClickListener(v -> {
            if (router != null) router.forwardListMember(groupInfo);
        });
        button(body, "添加成员").setOnClickListener(v -> {
            if (router != null) router.forwardAddMember(groupInfo);
        });
        deleteButton = button(body, "删除成员");
        deleteButton.setOnClickListener(v -> {
            if (router != null) router.forwardDeleteMember(groupInfo);
        });
        button(body, "退出群聊").setOnClickListener(v -> TIMGroupManager.getInstance().quitGroup(groupInfo.getId(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("退出群聊失败：" + desc);
            }

            @Override
            public void onSuccess() {
                ToastUtil.toastShortMessage("已退出群聊");
                if (getContext() instanceof Activity) ((Activity) getContext()).finish();
            }
        }));
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView text(LinearLayout parent, int sp, int color) {
        TextView tv = new TextView(parent.getContext());
        tv.setTextSize(sp);
        tv.setTextColor(color);
        parent.addView(tv);
        return tv;
    }

    private static Button button(LinearLayout parent, String text) {
        Button b = new Button(parent.getContext());
        b.setText(text);
        parent.addView(b, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return b;
    }

    /** Shows the group; call again to reload it. */
    public void setGroupId(String groupId) {
        groupInfo.setId(groupId);
        TIMGroupManager.getInstance().getGroupInfo(Collections.singletonList(groupId), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("加载群资料失败：" + desc);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> infos) {
                TIMGroupDetailInfo info = infos.get(0);
                groupInfo.setGroupName(info.getGroupName());
                groupInfo.setOwner(info.getGroupOwner());
                nameView.setText(info.getGroupName() + "（" + info.getGroupId() + "）");
                ownerView.setText("群主：" + nameOf(info.getGroupOwner()));
                deleteButton.setVisibility(info.getGroupOwner().equals(TIMManager.getInstance().getLoginUser()) ? VISIBLE : GONE);
            }
        });
        TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                membersView.setText("");
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> members) {
                List<String> ids = new ArrayList<>();
                StringBuilder names = new StringBuilder();
                for (TIMGroupMemberInfo m : members) {
                    ids.add(m.getUser());
                    names.append(names.length() == 0 ? "" : "、").append(nameOf(m.getUser()));
                }
                groupInfo.setMemberIds(ids);
                membersView.setText("成员（" + ids.size() + "）：" + names);
            }
        });
    }

    public void setRouter(IGroupMemberRouter router) {
        this.router = router;
    }
}

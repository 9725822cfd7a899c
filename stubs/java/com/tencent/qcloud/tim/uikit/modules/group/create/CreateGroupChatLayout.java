// Stand-in for TUIKit: the create-group form (name and friends to invite) over the IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.modules.group.create;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriend;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupChatLayout extends LinearLayout {
    public interface OnGroupCreateCompleteListener {
        void onGroupCreateComplete(ChatInfo chatInfo);
    }

    private final EditText nameInput;
    private final LinearLayout friendList;
    private OnGroupCreateCompleteListener onGroupCreateCompleteListener;

    public CreateGroupChatLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        TitleBarLayout titleBar = new TitleBarLayout(context);
        titleBar.setTitle("发起群聊", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.getRightGroup().setVisibility(GONE);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        nameInput = new EditText(context);
        nameInput.setHint("群名称（可不填）");
        addView(nameInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context);
        friendList = new LinearLayout(context);
        friendList.setOrientation(VERTICAL);
        int pad = TitleBarLayout.dp(context, 12);
        friendList.setPadding(pad, 0, pad, 0);
        scroll.addView(friendList);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        Button create = new Button(context);
        create.setText("创建群聊");
        create.setOnClickListener(v -> create());
        addView(create, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loadFriends();
    }

    private void loadFriends() {
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("加载好友失败：" + desc);
            }

            @Override
            public void onSuccess(List<TIMFriend> friends) {
                friendList.removeAllViews();
                for (TIMFriend f : friends) {
                    CheckBox box = new CheckBox(getContext());
                    String nick = f.getTimUserProfile().getNickName();
                    box.setText(!f.getRemark().isEmpty() ? f.getRemark() : !nick.isEmpty() ? nick : f.getIdentifier());
                    box.setTag(f.getIdentifier());
                    friendList.addView(box);
                }
            }
        });
    }

    private void create() {
        List<String> members = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < friendList.getChildCount(); i++) {
            CheckBox box = (CheckBox) friendList.getChildAt(i);
            if (box.isChecked()) {
                members.add((String) box.getTag());
                names.append(names.length() == 0 ? "" : "、").append(box.getText());
            }
        }
        if (members.isEmpty()) {
            ToastUtil.toastShortMessage("请选择群成员");
            return;
        }
        String typed = nameInput.getText().toString().trim();
        String name = typed.isEmpty() ? (names.length() > 20 ? names.substring(0, 20) + "…" : names.toString()) : typed;
        TIMGroupManager.getInstance().createGroup(name, members, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("创建群聊失败：" + desc);
            }

            @Override
            public void onSuccess(String groupId) {
                ChatInfo info = new ChatInfo();
                info.setType(TIMConversationType.Group);
                info.setId(groupId);
                info.setChatName(name);
                if (onGroupCreateCompleteListener != null) onGroupCreateCompleteListener.onGroupCreateComplete(info);
            }
        });
    }

    public void setOnGroupCreateCompleteListener(OnGroupCreateCompleteListener listener) {
        this.onGroupCreateCompleteListener = listener;
    }
}

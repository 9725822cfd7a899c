// Stand-in for TUIKit: a user's profile (name, id) with send-message, add-friend and delete-friend buttons over the IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriend;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.Collections;
import java.util.List;

public class FriendProfileLayout extends LinearLayout {
    public interface OnButtonClickListener {
        void onStartConversationClick(ContactItemBean info);

        void onDeleteFriendClick(String id);
    }

    private final TitleBarLayout titleBar;
    private final TextView nameView;
    private final TextView idView;
    private final Button chatButton;
    private final Button addButton;
    private final Button deleteButton;
    private ContactItemBean contact;
    private OnButtonClickListener onButtonClickListener;

    public FriendProfileLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        titleBar = new TitleBarLayout(context);
        titleBar.setTitle("详细资料", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.getRightGroup().setVisibility(GONE);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int pad = TitleBarLayout.dp(context, 16);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        body.setPadding(pad, pad, pad, pad);
        ImageView avatar = new ImageView(context);
        // The avatar is always this bundled image, and the profile's face URL is never loaded.
        // TUIKit's profile screen shows the user's own avatar instead.
        avatar.setImageResource(R.drawable.chat_left);
        body.addView(avatar, new LayoutParams(TitleBarLayout.dp(context, 64), TitleBarLayout.dp(context, 64)));
        nameView = new TextView(context);
        nameView.setTextSize(18);
        nameView.setTextColor(Color.BLACK);
        body.addView(nameView);
        idView = new TextView(context);
        idView.setTextColor(Color.GRAY);
        body.addView(idView);
        chatButton = button(body, "发送消息");
        addButton = button(body, "加为好友");
        deleteButton = button(body, "删除好友");
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        chatButton.setOnClickListener(v -> {
            if (contact != null && onButtonClickListener != null) onButtonClickListener.onStartConversationClick(contact);
        });
        addButton.setOnClickListener(v -> TIMFriendshipManager.getInstance().addFriend(contact.getId(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("添加好友失败：" + desc);
            }

            @Override
            public void onSuccess() {
                ToastUtil.toastShortMessage("已添加为好友");
                load();
            }
        }));
        deleteButton.setOnClickListener(v -> TIMFriendshipManager.getInstance().deleteFriends(Collections.singletonList(contact.getId()), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("删除好友失败：" + desc);
            }

            @Override
            public void onSuccess() {
                ToastUtil.toastShortMessage("已删除好友");
                if (onButtonClickListener != null) onButtonClickListener.onDeleteFriendClick(contact.getId());
                if (getContext() instanceof Activity) ((Activity) getContext()).finish();
            }
        }));
    }

    private static Button button(LinearLayout parent, String text) {
        Button b = new Button(parent.getContext());
        b.setText(text);
        b.setVisibility(GONE);
        parent.addView(b, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return b;
    }

    /** data: a ContactItemBean, a ChatInfo or a user id; the scene type only says where it came from. */
    public void setData(int sceneType, Object data) {
        if (data instanceof ContactItemBean) {
            ContactItemBean bean = (ContactItemBean) data;
            contact = new ContactItemBean(bean.getId(), bean.getRemark(), bean.getNickname());
        } else if (data instanceof ChatInfo) {
            contact = new ContactItemBean(((ChatInfo) data).getId(), "", "");
        } else if (data instanceof String) {
            contact = new ContactItemBean((String) data, "", "");
        } else {
            contact = null;
        }
        load();
    }

    private void load() {
        if (contact == null || contact.getId() == null || contact.getId().isEmpty()) {
            nameView.setText("用户不存在");
            return;
        }
        idView.setText("ID：" + contact.getId());
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(contact.getId()), false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("加载资料失败：" + desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                contact.setNickname(profiles.get(0).getNickName());
                nameView.setText(contact.getDisplayName());
            }
        });
        boolean self = contact.getId().equals(TIMManager.getInstance().getLoginUser());
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMFriend> friends) {
                boolean friend = false;
                for (TIMFriend f : friends) {
                    if (f.getIdentifier().equals(contact.getId())) {
                        friend = true;
                        contact.setRemark(f.getRemark());
                    }
                }
                nameView.setText(contact.getDisplayName());
                chatButton.setVisibility(self ? GONE : VISIBLE);
                addButton.setVisibility(self || friend ? GONE : VISIBLE);
                deleteButton.setVisibility(friend ? VISIBLE : GONE);
            }
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }
}

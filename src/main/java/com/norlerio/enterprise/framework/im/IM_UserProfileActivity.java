/*
 * Shows one contact's profile in a FriendProfileLayout built in code, using a scene type and a
 * Serializable info object from the launch intent. The layout's buttons call back here. Starting a
 * conversation builds a C2C ChatInfo for the contact and opens IM_ChatActivity. Deleting a friend
 * only passes null to MainActivity's resumed-once listener setter. A logout event closes the
 * screen.
 */
package com.norlerio.enterprise.framework.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norlerio.enterprise.event.OnIMLogoutEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.ui.activity.MainActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.FriendProfileLayout;

import java.io.Serializable;

public class IM_UserProfileActivity extends BaseActivity {

    private static final String INTENT_INFO = "info";
    private static final String INTENT_SCENE_TYPE = "sceneType";

    private FriendProfileLayout profileLayout;

    /**
     * info is accepted as any Serializable and handed to the layout unchanged.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
     */
    protected static void startThis(Context context, int sceneType, Serializable info) {
        Intent intent = new Intent(context, IM_UserProfileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_INFO, info);
        intent.putExtra(INTENT_SCENE_TYPE, sceneType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        profileLayout = new FriendProfileLayout(this);
        setContentView(profileLayout);

        initView();
        initData();
    }

    private void initView() {

    }

    private void initData() {
        // If the intent has no scene type, the layout receives 5.
        profileLayout.setData(getIntent().getIntExtra(INTENT_SCENE_TYPE, 5), getIntent().getSerializableExtra(INTENT_INFO));
        profileLayout.setOnButtonClickListener(new FriendProfileLayout.OnButtonClickListener() {

            @Override
            public void onStartConversationClick(ContactItemBean contact) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(contact.getId());

                // The chat name falls back in this order: remark if it is non-empty, else nickname
                // if it is non-empty, else the id. For example, an empty remark and the nickname
                // "A1" give "A1", and when both are empty the id is used.
                String content = contact.getId();
                if (!TextUtils.isEmpty(contact.getRemark())) {
                    content = contact.getRemark();
                } else if (!TextUtils.isEmpty(contact.getNickname())) {
                    content = contact.getNickname();
                }
                chatInfo.setChatName(content);
                IM_ChatActivity.startThis(getThisActivity(), chatInfo);
            }

            @Override
            public void onDeleteFriendClick(String id) {
                // Nothing else happens on delete; null is passed to
                // MainActivity.setOnMainActivityResumedOnceListener.
                MainActivity.setOnMainActivityResumedOnceListener(null);
            }
        });

        // Finishes this screen when an OnIMLogoutEvent is posted.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onEvent(OnIMLogoutEvent event) {
                finish();
            }
        });
    }

}

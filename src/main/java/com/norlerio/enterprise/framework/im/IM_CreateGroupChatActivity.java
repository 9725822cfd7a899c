/*
 * Hosts a CreateGroupChatLayout that builds a new group chat. When the layout reports that the
 * group was created, the activity opens the chat for the returned ChatInfo through IMHelper and
 * then finishes. Because it finishes, going back from the new chat does not return to this form. A
 * logout event also closes it.
 */
package com.norlerio.enterprise.framework.im;

import android.os.Bundle;

import com.norlerio.enterprise.event.OnIMLogoutEvent;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.tencent.qcloud.tim.uikit.base.BaseActvity;
import com.tencent.qcloud.tim.uikit.modules.group.create.CreateGroupChatLayout;

/**
 * 创建群聊
 */
public class IM_CreateGroupChatActivity extends BaseActvity {

    private CreateGroupChatLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new CreateGroupChatLayout(this);
        setContentView(layout);

        initView();
        initData();
    }

    private void initView() {

    }

    private void initData() {
        // The chat is started first and finish() is called afterwards, so the launch still uses
        // this live activity as its context.
        layout.setOnGroupCreateCompleteListener(chatInfo -> {
            IMHelper.startChatActivity(IM_CreateGroupChatActivity.this, chatInfo);
            finish();
        });

        // Closes the form when an OnIMLogoutEvent is posted.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onEvent(OnIMLogoutEvent event) {
                finish();
            }
        });
    }

}

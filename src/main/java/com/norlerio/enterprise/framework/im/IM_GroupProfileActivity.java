/*
 * Shows a group's profile in a GroupInfoLayout built in code, identified only by a group id that
 * arrives in the launch intent. initData hands that id to the layout and installs a member router.
 * All three of the router's forwarding callbacks are empty, so member list, add and delete
 * requests from the layout cause no navigation from this screen. A logout event closes it.
 */
package com.norlerio.enterprise.framework.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.enterprise.event.OnIMLogoutEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoLayout;
import com.tencent.qcloud.tim.uikit.modules.group.member.IGroupMemberRouter;

@Deprecated
public class IM_GroupProfileActivity extends BaseActivity {

    private static final String INTENT_GROUP_ID = "GROUP_ID";

    private GroupInfoLayout profileLayout;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
     */
    protected static void startThis(Context context, String groupId) {
        Intent intent = new Intent(context, IM_GroupProfileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        profileLayout = new GroupInfoLayout(this);
        setContentView(profileLayout);

        initView();
        initData();
    }

    private void initView() {

    }

    private void initData() {
        // The group id from the intent is the only data this class gives the layout.
        profileLayout.setGroupId(getIntent().getStringExtra(INTENT_GROUP_ID));
        profileLayout.setRouter(new IGroupMemberRouter() {
            @Override
            public void forwardListMember(GroupInfo groupInfo) {
            }

            @Override
            public void forwardAddMember(GroupInfo groupInfo) {

            }

            @Override
            public void forwardDeleteMember(GroupInfo groupInfo) {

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

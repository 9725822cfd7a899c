/*
 * Starts with a GroupInfo extra, but onCreate here sets no content view of its own and nothing in
 * this class reads that extra back. Its only behaviour is registering for OnIMLogoutEvent so that
 * logging out finishes it.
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

@Deprecated
public class IM_GroupMemberManagerActivity extends BaseActivity {

    private static final String INTENT_GROUP_INFO = "group_info";

    public static void startThis(Context context, GroupInfo groupInfo) {
        // The GroupInfo is stored under the "group_info" key.
        context.startActivity(new Intent(context, IM_GroupMemberManagerActivity.class).putExtra(INTENT_GROUP_INFO, groupInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    private void initView() {
    }

    private void initData() {

        // Finishes this screen when an OnIMLogoutEvent is posted.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onEvent(OnIMLogoutEvent event) {
                finish();
            }
        });
    }
}

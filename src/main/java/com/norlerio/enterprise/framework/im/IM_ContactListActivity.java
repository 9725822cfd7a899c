/*
 * Shows the friend list in a ContactLayout built in code. The title bar gets the app's friends
 * string in the middle and a visible back button, and its right group is hidden. Tapping a real
 * contact passes its bean to IMHelper to open that contact's profile. A logout event closes the
 * screen.
 */
package com.norlerio.enterprise.framework.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnIMLogoutEvent;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.tencent.qcloud.tim.uikit.base.BaseActvity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;

public class IM_ContactListActivity extends BaseActvity {

    private ContactLayout contactLayout;

    public static void startThis(Context context) {
        context.startActivity(new Intent(context, IM_ContactListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactLayout = new ContactLayout(this);

        setContentView(contactLayout);

        initView();
        initData();
    }

    private void initView() {
    }

    private void initData() {
        contactLayout.getTitleBar().setTitle(getString(R.string.home_myTimFriend), ITitleBarLayout.POSITION.MIDDLE);
        contactLayout.getTitleBar().getLeftGroup().setVisibility(View.VISIBLE);
        contactLayout.getTitleBar().setOnLeftClickListener(v -> onBackPressed());
        contactLayout.getTitleBar().getRightGroup().setVisibility(View.GONE);
        // Example: a tap at position 3 opens the profile for that bean, while a tap at position 2
        // does nothing.
        contactLayout.getContactListView().setOnItemClickListener((position, bean) -> {
            // the first three entries are fixed list headers, not contacts
            if (position != 0 && position != 1 && position != 2) {
                IMHelper.startUserProfileActivity(contactLayout.getContext(), bean);
            }
        });

        // Finishes the list when an OnIMLogoutEvent is posted.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onEvent(OnIMLogoutEvent event) {
                finish();
            }
        });
    }
}

/*
 * Opens one IM conversation described by a ChatInfo that arrives in the launch intent, inside a
 * ChatLayout built in code. onCreate creates and installs the layout before initData runs, because
 * initData configures that layout. initData reads the ChatInfo, derives chatType, and wires the
 * title bar, message list, custom message rendering and send button onto the layout. chatType
 * starts as C2C and is replaced from the ChatInfo. A fixed system conversation id forces it to
 * System, which hides the title bar's right group and stops avatar taps from opening profiles. A
 * logout event closes the screen.
 */
package com.norlerio.enterprise.framework.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnIMLogoutEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.framework.im.holder.IM_MessageCustomLinkHolder;
import com.norlerio.enterprise.utils.ContextUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class IM_ChatActivity extends BaseActivity {

    /**
     * Extra key that buildIntent writes the ChatInfo under and initData reads it back from.
     */
    private static final String INTENT_CHAT_INFO = "CHAT_INFO";

    private ChatLayout chatLayout;
    /**
     * This is only a default until initData overwrites it with the type stored in the ChatInfo.
     */
    private TIMConversationType chatType = TIMConversationType.C2C;
    private ChatInfo chatInfo;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
     */
    protected static Intent buildIntent(Context context, ChatInfo chatInfo) {
        Intent intent = new Intent(context, IM_ChatActivity.class);
        intent.putExtra(INTENT_CHAT_INFO, chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    protected static void startThis(Context context, ChatInfo chatInfo) {
        context.startActivity(buildIntent(context, chatInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        chatLayout = new ChatLayout(this);
        setContentView(chatLayout);

        initView();
        initData();
    }

    private void initView() {

    }

    private void initData() {
        // Precondition: the intent must carry a ChatInfo under INTENT_CHAT_INFO, because the next
        // line reads its type directly.
        chatInfo = (ChatInfo) getIntent().getSerializableExtra(INTENT_CHAT_INFO);
        chatType = chatInfo.getType();
        // The conversation with this fixed id counts as a system conversation whatever type its
        // ChatInfo holds. For example, a ChatInfo of type C2C with this id ends with chatType
        // System.
        if ("络绎系统".equals(chatInfo.getId())) {
            chatType = TIMConversationType.System;
        }
        chatLayout.setChatInfo(chatInfo);
        chatLayout.initDefault();
        chatLayout.getMessageLayout().setLeftNameVisibility(View.VISIBLE);
        chatLayout.getMessageLayout().setRightNameVisibility(View.VISIBLE);

        chatLayout.getTitleBar().setLeftIcon(R.mipmap.nav_arrow_return);

        // The right button checks the type stored in chatInfo, not chatType. C2C opens the peer's
        // profile, Group opens GroupInfoActivity with the id under "group_id", and any other type
        // does nothing.
        chatLayout.getTitleBar().setOnRightClickListener(v -> {

            if (chatInfo.getType() == TIMConversationType.C2C) {
                IMHelper.startUserProfileActivity(v.getContext(), chatInfo);
            } else if (chatInfo.getType() == TIMConversationType.Group) {
                Intent intent = new Intent(getContext(), GroupInfoActivity.class);
                intent.putExtra("group_id", chatInfo.getId());
                getContext().startActivity(intent);
            }
        });
        // For System and Invalid conversations the right button group is hidden, so the handler
        // above cannot be reached through it.
        if (chatType == TIMConversationType.System || chatType == TIMConversationType.Invalid) {
            chatLayout.getTitleBar().getRightGroup().setVisibility(View.GONE);
        }
        chatLayout.getTitleBar().setOnLeftClickListener(v -> onBackPressed());
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // The menu is shown for one less than the reported position, so a long press
                // reported at position 5 opens the menu for item 4.
                chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Avatar taps open a profile only in Group and C2C conversations. System and any
                // other type ignore them.
                if (chatType == TIMConversationType.Group || chatType == TIMConversationType.C2C) {
                    IMHelper.startUserProfileActivity(view.getContext(), messageInfo);
                }
            }
        });
        ((MessageListAdapter) chatLayout.getMessageLayout().getAdapter()).setCustomExtendsAdapter(new MessageListAdapter.CustomExtendsAdapter(){

            // This is the view type for custom messages that parse as links. It differs from the
            // plain value 128 that getItemViewType returns for every other item.
            private final int VIEW_TYPE_CUSTOM_LINK = 128_001;

            @Override
            public int getItemViewType(MessageListAdapter adapter, int position) {
                MessageInfo messageInfo = adapter.getItem(position);
                // An item gets the link type only if its message type is 128 and parseData returns
                // non-null. Every other item maps to 128, whatever its own type is.
                if (messageInfo.getMsgType() == 128 && IM_MessageCustomLinkHolder.Companion.parseData(messageInfo) != null) {
                    return VIEW_TYPE_CUSTOM_LINK;
                }
                return 128;
            }

            @Override
            public MessageCustomHolder onCreateViewHolder(MessageListAdapter adapter, ViewGroup parent, int viewType) {
                // Only the link type gets a holder here; any other view type gets null.
                if (viewType == VIEW_TYPE_CUSTOM_LINK) {
                    return new IM_MessageCustomLinkHolder(parent);
                }
                return null;
            }

            @Override
            public void onBindViewHolder(MessageListAdapter adapter, MessageCustomHolder holder, int position, MessageLayout.OnItemClickListener clickListener) {
                // The type is recomputed from the item, so only link items are cast to
                // IM_MessageCustomLinkHolder and bound; other holders are left untouched.
                if (getItemViewType(adapter, position) == VIEW_TYPE_CUSTOM_LINK) {
                    MessageInfo messageInfo = adapter.getItem(position);
                    ((IM_MessageCustomLinkHolder)holder).onBind(adapter, position, messageInfo, clickListener);
                }
            }
        });
        // The input area's send button is looked up by id and given the app's blue background,
        // with 4dp of padding on each side converted to pixels by dip2px.
        Button sendBtn = chatLayout.getInputLayout().findViewById(R.id.send_btn);
        sendBtn.setBackgroundResource(R.drawable.abc_button_blue_small);
        sendBtn.setPadding(ContextUtil.dip2px(4),ContextUtil.dip2px(4),ContextUtil.dip2px(4),ContextUtil.dip2px(4));

        // Finishes this chat when an OnIMLogoutEvent is posted.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onEvent(OnIMLogoutEvent event) {
                finish();
            }
        });
    }
}

// Stand-in for TUIKit: the chat screen's view: title bar, message list and an input with a send button (id send_btn), over the IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.atuser.AtUserSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final MessageLayout messageLayout;
    private final LinearLayout inputLayout;
    private final EditText input;
    private ChatInfo chatInfo;
    private TIMConversation conversation;

    private final TIMMessageListener messageListener = this::onNewMessages;

    /** Shows messages of this chat that arrive while it is open, and marks them read. */
    private boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            TIMConversation c = msg.getConversation();
            if (conversation != null && c != null && c.getType() == conversation.getType() && c.getPeer().equals(conversation.getPeer())) {
                getAdapter().addMessage(MessageInfoUtil.TIMMessage2MessageInfo(msg, isGroup()));
                messageLayout.scrollToPosition(getAdapter().getItemCount() - 1);
                conversation.setReadMessage(null, null);
            }
        }
        return false;
    }

    public ChatLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xF2, 0xF3, 0xF5));
        titleBar = new TitleBarLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageLayout = new MessageLayout(context);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // This input row offers only a text field and a send button. TUIKit's chat input also has
        // voice, emoji, image and file input, which this stub does not provide.
        inputLayout = new LinearLayout(context);
        inputLayout.setGravity(Gravity.CENTER_VERTICAL);
        inputLayout.setBackgroundColor(Color.WHITE);
        int pad = TitleBarLayout.dp(context, 6);
        inputLayout.setPadding(pad, pad, pad, pad);
        input = new EditText(context);
        input.setHint("输入消息");
        inputLayout.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // In a group, typing "@" opens the app's member selector (AtUserSelector takes the kit's place by name).
        input.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@' && isGroup()) {
                    AtUserSelector.select(getContext(), chatInfo.getId(), (nickName, userId) -> input.append(nickName + " "), () -> { });
                }
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        Button send = new Button(context);
        send.setId(R.id.send_btn);
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        inputLayout.addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        String title = chatInfo.getChatName();
        if (title == null || title.isEmpty()) {
            TIMUserProfile p = chatInfo.getType() == TIMConversationType.C2C ? TIMFriendshipManager.getInstance().queryUserProfile(chatInfo.getId()) : null;
            title = p != null && !p.getNickName().isEmpty() ? p.getNickName() : chatInfo.getId();
        }
        titleBar.setTitle(title, ITitleBarLayout.POSITION.MIDDLE);
    }

    /** Opens the chat's conversation: shows its messages and marks them read. */
    public void initDefault() {
        if (chatInfo == null) return;
        conversation = TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId());
        if (conversation == null) {
            ToastUtil.toastShortMessage("未登录");
            return;
        }
        // In this stub the whole history is loaded in one call, with Integer.MAX_VALUE as the
        // count. TUIKit instead loads a chat's messages a page at a time and fetches older ones as
        // the user scrolls up.
        conversation.getMessage(Integer.MAX_VALUE, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("加载消息失败：" + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                List<MessageInfo> infos = new ArrayList<>();
                for (TIMMessage m : msgs) infos.add(MessageInfoUtil.TIMMessage2MessageInfo(m, isGroup()));
                Collections.reverse(infos);
                getAdapter().setDataSource(infos);
                messageLayout.scrollToPosition(infos.size() - 1);
                conversation.setReadMessage(null, null);
            }
        });
    }

    private boolean isGroup() {
        return chatInfo != null && chatInfo.getType() == TIMConversationType.Group;
    }

    private MessageListAdapter getAdapter() {
        return (MessageListAdapter) messageLayout.getAdapter();
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        if (text.isEmpty() || conversation == null) return;
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("发送失败：" + desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                input.setText("");
                getAdapter().addMessage(MessageInfoUtil.TIMMessage2MessageInfo(sent, isGroup()));
                messageLayout.scrollToPosition(getAdapter().getItemCount() - 1);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        TIMManager.getInstance().removeMessageListener(messageListener);
        super.onDetachedFromWindow();
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public LinearLayout getInputLayout() {
        return inputLayout;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }
}

// Stand-in for TUIKit: an adapter of the conversation list that takes its rows from a ConversationProvider.
package com.tencent.qcloud.tim.uikit.modules.conversation.interfaces;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;

public interface IConversationAdapter {
    void setDataProvider(ConversationProvider provider);
}

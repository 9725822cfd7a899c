// Stand-in for the Tencent IM SDK: told when conversations of the logged-in user change (new, sent or read messages).
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefreshConversation(List<TIMConversation> conversations);
}

/*
 * Declares a single paged message-list call keyed by member_id and message_id, with current_page
 * and page_percen selecting the page.
 */
package com.norlerio.enterprise.net.api;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.MessageItem;

/**
 * Init.messageList uses the same action code and fields but reads the items as ContextDataInfo;
 * here they are typed as MessageItem.
 */
public interface Message extends API.BASE {

    /**
     * 	关于我们:消息详细列表
     *
     * @param member_id
     * @param message_id
     * @param current_page
     * @param page_percen
     * @return
     */
    @ACT("OCSCIUR00005")
    Call<ResponsePaging<MessageItem>>
    myMessageList(@KEY("member_id") String member_id,
                  @KEY("message_id") String message_id,
                  @KEY("current_page") int current_page,
                  @KEY("page_percen") int page_percen);
}

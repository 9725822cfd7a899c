/*
 * Backs a list tab with the user's messages: each page request calls myMessageList on the Message
 * API with the current user id, typeId, the page index and the page size, in that order.
 */
package com.norlerio.enterprise.ui.view.pager;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Message;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.MessageItem;
import com.norlerio.enterprise.utils.UserHelper;

public class MessageListPager extends BaseListPager<MessageItem> {
    public MessageListPager(Context context, LifecycleOwner lifecycleOwner, String typeId, String typeName, AdapterCreator<MessageItem> creator) {
        super(context, lifecycleOwner, typeId, typeName, creator, new NetPagingData<MessageItem>() {
            @Override
            protected Call<ResponsePaging<MessageItem>> onRequestCreate(int pageIndex, int pagingSize) {
                // The user id is read on every request, not captured once at construction.
                return API.create(Message.class).myMessageList(UserHelper.getUserId(), typeId, pageIndex, pagingSize);
            }
        });
    }
}

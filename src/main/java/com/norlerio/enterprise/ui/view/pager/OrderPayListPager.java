/*
 * Backs a list tab with OrderPayListItem entries: each page request calls myPayList on the Order
 * API with typeId, the current user id, the page index and the page size.
 */
package com.norlerio.enterprise.ui.view.pager;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Order;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.OrderPayListItem;
import com.norlerio.enterprise.utils.UserHelper;

public class OrderPayListPager extends BaseListPager<OrderPayListItem> {
    public OrderPayListPager(Context context, LifecycleOwner lifecycleOwner, String typeId, String typeName, AdapterCreator<OrderPayListItem> creator) {
        // Built inside the super call, so it can use only constructor parameters and static calls,
        // not instance members.
        super(context, lifecycleOwner, typeId, typeName, creator, new NetPagingData<OrderPayListItem>() {
            @Override
            protected Call<ResponsePaging<OrderPayListItem>> onRequestCreate(int pageIndex, int pagingSize) {
                return API.create(Order.class).myPayList(typeId, UserHelper.getUserId(), pageIndex, pagingSize);
            }
        });
    }
}

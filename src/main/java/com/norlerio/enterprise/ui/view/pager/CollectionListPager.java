/*
 * Backs a list tab with the user's collection list: each page request calls myCollectionList on
 * the User API with typeId, the current user id, the page index and the page size.
 */
package com.norlerio.enterprise.ui.view.pager;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * <p>描述：收藏</p>
 */
public class CollectionListPager extends BaseListPager<ContextDataInfo> {
    public CollectionListPager(Context context, LifecycleOwner lifecycleOwner, String typeId, String typeName, AdapterCreator creator) {
        // Built inside the super call, so it can use only constructor parameters and static calls,
        // not instance members.
        super(context, lifecycleOwner, typeId, typeName, creator, new NetPagingData<ContextDataInfo>() {
            @Override
            protected Call<ResponsePaging<ContextDataInfo>> onRequestCreate(int pageIndex, int pagingSize) {
                return API.create(User.class).myCollectionList(typeId, UserHelper.getUserId(), pageIndex, pagingSize);
            }
        });
    }
}

/*
 * Backs a list tab with DockDetail items: each page request calls myDockList on the User API with
 * typeId, the current user id, the page index and the page size.
 */
package com.norlerio.enterprise.ui.view.pager;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.DockDetail;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * <p>描述：我的停泊列表</p>
 */
public class MyDockListPager extends BaseListPager<DockDetail> {
    public MyDockListPager(Context context, LifecycleOwner lifecycleOwner, String typeId, String typeName, AdapterCreator<DockDetail> creator) {
        // Created inside the super call, so it can use only constructor parameters and static
        // calls; typeId is captured from the constructor.
        super(context, lifecycleOwner, typeId, typeName, creator, new NetPagingData<DockDetail>() {
            @Override
            protected Call<ResponsePaging<DockDetail>> onRequestCreate(int pageIndex, int pagingSize) {
                return API.create(User.class).myDockList(typeId, UserHelper.getUserId(), pageIndex, pagingSize);
            }
        });
    }
}

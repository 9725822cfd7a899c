/*
 * Backs a list tab with ReviewDetail items: each page request calls myReviewList on the User API
 * with typeId, the current user id, the page index and the page size.
 */
package com.norlerio.enterprise.ui.view.pager;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.ReviewDetail;
import com.norlerio.enterprise.utils.UserHelper;

public class MyReviewListPager extends BaseListPager<ReviewDetail> {

    public MyReviewListPager(Context context, LifecycleOwner lifecycleOwner, String typeId, String typeName,
                             AdapterCreator<ReviewDetail> creator) {
        super(context, lifecycleOwner, typeId, typeName, creator, new NetPagingData<ReviewDetail>() {
            @Override
            protected Call<ResponsePaging<ReviewDetail>> onRequestCreate(int pageIndex, int pagingSize) {
                // UserHelper.getUserId() runs on each request, so every page uses the user id
                // current at that moment.
                return API.create(User.class).myReviewList(typeId, UserHelper.getUserId(), pageIndex, pagingSize);
            }
        });
    }
}

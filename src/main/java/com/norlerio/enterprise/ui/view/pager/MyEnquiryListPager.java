/*
 * Backs a list tab with MyEnquiryItem entries and reloads it after a successful edit. Each page
 * request calls getMyEnquiryList on the User API with the current user id, typeId, a fixed string
 * argument, the page index and the page size. The constructor also registers an Otto subscriber
 * that refreshes the paging data whenever an OnEditEnquiryEvent reports success.
 */
package com.norlerio.enterprise.ui.view.pager;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.event.OnEditEnquiryEvent;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.MyEnquiryItem;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.utils.UserHelper;

public class MyEnquiryListPager extends BaseListPager<MyEnquiryItem> {
    private ConfirmDialog delectDialog;
    private ConfirmDialog closeDialog;

    public MyEnquiryListPager(Context context, LifecycleOwner lifecycleOwner, String typeId, String typeName, AdapterCreator<MyEnquiryItem> creator) {
        super(context, lifecycleOwner, typeId, typeName, creator, new NetPagingData<MyEnquiryItem>() {
            @Override
            protected Call<ResponsePaging<MyEnquiryItem>> onRequestCreate(int pageIndex, int pagingSize) {
                return API.create(User.class).getMyEnquiryList(UserHelper.getUserId(), typeId, "111", pageIndex, pagingSize);
            }
        });
        // context must implement LifecycleOwner, or this cast throws ClassCastException; the
        // subscriber is registered against that owner, which may differ from the lifecycleOwner
        // parameter.
        EventBus.register((LifecycleOwner) context, new Subscribe(){
            @com.squareup.otto.Subscribe
            public void onEditEnquiryEvent(OnEditEnquiryEvent onEditNeedsEvent){
                if(onEditNeedsEvent.isSuccess()){
                    getNetPagingData().refresh();
                }
            }
        });
    }

}

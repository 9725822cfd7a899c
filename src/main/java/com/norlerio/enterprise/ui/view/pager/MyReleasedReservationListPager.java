/*
 * Backs a list tab with MyReleasedReservationListItem entries from getMyReleasedReservationList on
 * the User API, which is sent the current user id, typeId, a fixed string argument, the page index
 * and the page size. After the super call it subscribes to OnEditReleasedReservationEvent through
 * Otto and refreshes the paging data when such an event reports success.
 */
package com.norlerio.enterprise.ui.view.pager;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.event.OnEditReleasedReservationEvent;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.MyReleasedReservationListItem;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.utils.UserHelper;

public class MyReleasedReservationListPager extends BaseListPager<MyReleasedReservationListItem> {
    private ConfirmDialog closeDialog;
    private ConfirmDialog deleteDialog;

    public MyReleasedReservationListPager(Context context, LifecycleOwner lifecycleOwner, String typeId,
                                          String typeName,
                                          AdapterCreator<MyReleasedReservationListItem> creator) {
        // Built inside the super call, so it can use only constructor parameters and static calls,
        // not this pager's members.
        super(context, lifecycleOwner, typeId, typeName, creator, new NetPagingData<MyReleasedReservationListItem>
                () {
            @Override
            protected Call<ResponsePaging<MyReleasedReservationListItem>> onRequestCreate(int pageIndex,
                                                                                          int pagingSize) {
                return API.create(User.class).getMyReleasedReservationList(UserHelper.getUserId(),
                        typeId, "130", pageIndex, pagingSize);
            }
        });
        // context must implement LifecycleOwner, or this cast throws ClassCastException; the
        // registration is tied to that owner, not to the lifecycleOwner parameter.
        EventBus.register((LifecycleOwner) context, new Subscribe(){
            // Otto dispatches by parameter type, so only posted OnEditReleasedReservationEvent
            // objects reach this handler.
            @com.squareup.otto.Subscribe
            public void onEditEnquiryEvent(OnEditReleasedReservationEvent onEditNeedsEvent){
                if(onEditNeedsEvent.isSuccess()){
                    getNetPagingData().refresh();
                }
            }
        });
    }

}

/*
 * Backs a list tab with NeedsItem entries from getNeedsList on the User API, which is sent the
 * current user id, typeId, a fixed string argument, the page index and the page size. An Otto
 * subscriber registered in the constructor refreshes the list after each OnEditNeedsEvent that
 * reports success.
 */
package com.norlerio.enterprise.ui.view.pager;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.event.OnEditNeedsEvent;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.NeedsItem;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.utils.UserHelper;

public class NeedsListPager extends BaseListPager<NeedsItem> {
    private ConfirmDialog delectDialog;
    private ConfirmDialog closeDialog;

    public NeedsListPager(Context context, LifecycleOwner lifecycleOwner, String typeId, String typeName, AdapterCreator<NeedsItem> creator) {
        super(context, lifecycleOwner, typeId, typeName, creator, new NetPagingData<NeedsItem>() {
            @Override
            protected Call<ResponsePaging<NeedsItem>> onRequestCreate(int pageIndex, int pagingSize) {
                return API.create(User.class).getNeedsList(UserHelper.getUserId(), typeId, "121", pageIndex, pagingSize);
            }
        });
        // context must implement LifecycleOwner, or this cast throws ClassCastException; the
        // subscriber is bound to that owner rather than to the lifecycleOwner parameter.
        EventBus.register((LifecycleOwner) context, new Subscribe(){
            @com.squareup.otto.Subscribe
            public void onEditNeedsEvent(OnEditNeedsEvent onEditNeedsEvent){
                if(onEditNeedsEvent.isSuccess()){
                    // Registration follows the super call, so the paging data this reaches is
                    // already set up.
                    getNetPagingData().refresh();
                }
            }
        });
    }
}

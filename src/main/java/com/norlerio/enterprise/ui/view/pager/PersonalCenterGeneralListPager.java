/*
 * Backs a personal-centre list tab with ContextDataInfo items from the pageListForPersonCenter
 * method of the Init API, which gets modeId, typeId, the page index, the page size and then the
 * current user id.
 */
package com.norlerio.enterprise.ui.view.pager;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.utils.UserHelper;

public class PersonalCenterGeneralListPager extends BaseListPager<ContextDataInfo> {
    /**
     * modeId feeds only the request; typeId is also returned by getPagerId, and typeName by
     * getPagerTitle.
     */
    public PersonalCenterGeneralListPager(Context context, LifecycleOwner lifecycleOwner, String modeId, String typeId,
                                          String typeName,
                                          AdapterCreator<ContextDataInfo> creator) {
        super(context, lifecycleOwner, typeId, typeName, creator, new NetPagingData<ContextDataInfo>() {
            @Override
            protected Call<ResponsePaging<ContextDataInfo>> onRequestCreate(int pageIndex, int pagingSize) {
                // The user id is read on each request rather than once at construction.
                return API.create(Init.class).pageListForPersonCenter(modeId, typeId, pageIndex, pagingSize,
                        UserHelper.getUserId());
            }
        });
    }
}

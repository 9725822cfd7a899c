/*
 * Backs a general list tab with ContextDataInfo items from the pageList method of the Init API,
 * which is sent modeId, typeId, the page index and the page size; no user id is involved.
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

/**
 * <p>描述：通用列表</p>
 */
public class NormalListPager extends BaseListPager<ContextDataInfo> {
    /**
     * modeId is used only by the request; typeId also becomes the pager id, and typeName becomes
     * its title.
     */
    public NormalListPager(Context context, LifecycleOwner lifecycleOwner, String modeId, String typeId, String typeName, AdapterCreator<ContextDataInfo> creator){
        super(context, lifecycleOwner, typeId, typeName, creator, new NetPagingData<ContextDataInfo>() {
            @Override
            protected Call<ResponsePaging<ContextDataInfo>> onRequestCreate(int pageIndex, int pagingSize) {
                return API.create(Init.class).pageList(modeId, typeId, pageIndex, pagingSize);
            }
        });
    }
}

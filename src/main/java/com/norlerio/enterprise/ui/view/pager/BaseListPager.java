/*
 * Fixes the tab type of the generic pager to PagingModelTopData, so the top data of the first
 * paging model that carries any is passed on unchanged. The DEFAULT factory builds an anonymous
 * subclass that forwards that list to an Acceptor the caller supplies.
 */
package com.norlerio.enterprise.ui.view.pager;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.android.framework.Acceptor;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModel;
import com.norlerio.enterprise.net.core.PagingModelTopData;

import java.util.List;

public class BaseListPager<T> extends BaseListWithTabPager<T, PagingModelTopData>{

    public static <T> BaseListPager<T> DEFAULT(Context context, LifecycleOwner lifecycleOwner, String typeId, String typeName, AdapterCreator<T> creator, NetPagingData<T> netPagingData, Acceptor<List<PagingModelTopData>> onLoadTopDataSuccess){
        return new BaseListPager<T>(context, lifecycleOwner, typeId, typeName, creator, netPagingData){
            @Override
            protected void onLoadTopDataSuccess(List<PagingModelTopData> topData) {
                // A null acceptor is allowed; the top data is then dropped.
                if(onLoadTopDataSuccess != null){
                    onLoadTopDataSuccess.accept(topData);
                }
            }
        };
    }

    @Override
    List<PagingModelTopData> onConvertTabData(PagingModel<T> pagingModel) {
        // No conversion happens: the base constructor's one-shot observer hands this list straight
        // to onLoadTopDataSuccess.
        return pagingModel.getTopData();
    }

    @Override
    protected void onLoadTopDataSuccess(List<PagingModelTopData> topData) {}

    public BaseListPager(Context context, LifecycleOwner lifecycleOwner, String typeId, String typeName, AdapterCreator<T> creator, NetPagingData<T> netPagingData) {
        super(context, lifecycleOwner, typeId, typeName, creator, netPagingData);
    }
}

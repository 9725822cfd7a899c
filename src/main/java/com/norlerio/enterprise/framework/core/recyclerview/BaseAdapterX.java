package com.norlerio.enterprise.framework.core.recyclerview;

import com.norlerio.android.framework.recyclerview.BaseAdapter;
import com.norlerio.enterprise.net.core.PagingModel;

/**
 * BaseAdapter that also takes a page of a paged response.
 */
public abstract class BaseAdapterX<T> extends BaseAdapter<T> {

    /**
     * The first page replaces the list, a later page is appended. A null page (NetDataBase.clear)
     * changes nothing.
     */
    public void insertPagingModelWithNotify(PagingModel<T> pagingModel) {
        if (pagingModel == null) {
            return;
        }
        if (pagingModel.getCurrentPage() <= 1) {
            setData(pagingModel.getInfo());
            notifyDataSetChanged();
        } else {
            insertDataWithNotify(pagingModel.getInfo());
        }
    }
}

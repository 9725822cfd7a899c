package com.norlerio.android.framework.recyclerview;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for one vlayout section backed by a list. When maxCount is above 0, no more than
 * maxCount rows are shown.
 */
public abstract class BaseAdapter<T> extends DelegateAdapter.Adapter {

    private List<T> data = new ArrayList<>();

    private int maxCount = 0; //设置recyclerview最大显示条数，不大于0则不生效

    public void setMaxCount(int count) {
        this.maxCount = count;
    }

    /**
     * Replaces the contents without notifying the view. A null list leaves the data unchanged and
     * still returns this for chaining.
     */
    public final BaseAdapter<T> setData(List<T> data) {
        if (data == null) {
            return this;
        }
        synchronized (this.data) {
            this.data.clear();
            this.data.addAll(data);
            return this;
        }
    }

    public final BaseAdapter<T> insertData(List<T> data) {
        if (data == null) {
            return this;
        }
        synchronized (this.data) {
            this.data.addAll(data);
            return this;
        }
    }

    public final BaseAdapter<T> insertDataWithNotify(List<T> data) {
        if (data == null) {
            return this;
        }
        // The start position is read before inserting, so the notified range begins at the old end
        // of the list, and it covers only the rows that maxCount lets show.
        int startPosition = getItemCount();
        insertData(data);
        notifyItemRangeInserted(startPosition, getItemCount() - startPosition);
        return this;
    }

    /**
     * Returns the backing list itself, so callers can change the adapter's data through it.
     */
    public List<T> getData() {
        synchronized (data) {
            return data;
        }
    }

    @Override
    public final int getItemCount() {
        if (data == null) {
            return 0;
        }
        int currentSize = getData().size();
        // For example, 50 items with maxCount 20 report 20 rows. The items beyond 20 stay in the
        // list.
        if (maxCount > 0 && currentSize > maxCount) {
            return maxCount;
        }
        return currentSize;
    }


    /**
     * 更新条目
     */
    public void updateItem(T t) {
        synchronized (data) {
            int index = data.indexOf(t);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        }
    }

    public void deleteItem(T t) {
        synchronized (data) {
            // indexOf gives -1 when the item is absent, and deleteItemByPosition ignores -1.
            int index = data.indexOf(t);
            deleteItemByPosition(index);
        }
    }

    public void deleteItemByPosition(int position) {
        synchronized (data) {

            if (position > -1) {
                int oldCount = getItemCount();
                data.remove(position);
                // A row beyond maxCount was never shown. Under maxCount the next item moves up into
                // the last row, so the count stays and that row is announced again.
                if (position < oldCount) {
                    notifyItemRemoved(position);
                    if (getItemCount() == oldCount) notifyItemInserted(oldCount - 1);
                }
            }
        }
    }

}

/*
 * Keeps the paging state for NetPagingData: the items loaded so far, the page size, the number of
 * pages loaded and the totals from the latest response. insertPagingData appends a page and
 * advances the index while pages remain, nextPageIndex turns that state into the 1-based page to
 * request next, and reset returns to an empty first-page state.
 */
package com.norlerio.enterprise.net.core;

import java.util.ArrayList;
import java.util.List;

public class PagingAdapter<T> {
    public static final int EMPTY_SIZE = 0;
    private static final int EMPTY_pagingIndex = 0;
    //已加载的数据
    private List<T> dataContainer = new ArrayList<>();
    private int pagingSize = 20; //分页大小
    private int pagingIndex = EMPTY_pagingIndex;//当前页 （也是已加载完页的页数）

    private int dataTotalCount;
    private int pageTotalCount;


    public PagingAdapter<T> setPagingSize(int pagingSize) {
        this.pagingSize = pagingSize;
        return this;
    }

    public void setDataContainer(List<T> dataContainer) {
        this.dataContainer = dataContainer;
    }

    public List<T> getDataContainer() {
        return dataContainer;
    }

    public PagingAdapter<T> insertPagingData(
            ArrayList<T> data) {
        // A null page adds nothing but still advances the index when more pages remain.
        if (data != null) {
            dataContainer.addAll(data);
        }
        //如果还存在分页数据
        if (hasMoreData()) {
            pagingIndex++;
        }
        return this;
    }

    public int getSize() {
        return dataContainer.size();
    }

    protected void setTotalCount(int dataTotalCount, int pageTotalCount) {
        this.dataTotalCount = dataTotalCount;
        this.pageTotalCount = pageTotalCount;
    }

    public boolean hasMoreData() {
        // When both totals are 0, no counts are known yet, so one more request is allowed.
        if (dataTotalCount == 0 && pageTotalCount == 0) {
            return true;//尝试一次
        }
        if (pageTotalCount != 0) {
            return pageTotalCount > pagingIndex;
        } else {
            // With only an item total, the page count is derived and stored, so later calls take
            // the branch above until setTotalCount overwrites it. For example, 45 items at 20 per
            // page gives 2 + 1 = 3 pages. This needs a nonzero pagingSize.
            pageTotalCount = dataTotalCount / pagingSize + (dataTotalCount % pagingSize == 0 ? 0 : 1);
            return pageTotalCount > pagingIndex;
        }
    }


    public int getPagingSize() {
        return pagingSize;
    }

    /**
     * 判断当前是否存储数据
     *
     * @return 当前是否存储数据
     */
    public boolean isEmpty() {
        return dataContainer.isEmpty();
    }

    /**
     * 下一个分页的序号
     * <p>
     * 空：1
     * 还有更多：+1
     * 无更多：当前页（未加载过则为1）
     */
    public int nextPageIndex() {
        if (isEmpty()) return 1;
        if (!hasMoreData()) {
            return pagingIndex != EMPTY_pagingIndex ? pagingIndex : 1;
        } else {
            return this.pagingIndex + 1;
        }
    }
    public PagingAdapter<T> reset() {
        // Totals are kept; the next response's setTotalCount replaces them.
        dataContainer.clear();
        pagingIndex = EMPTY_pagingIndex;
        return this;
    }

    public T get(int rowIndex) {
        // An index past the end gives null instead of throwing; a negative index still throws from
        // the list.
        if (dataContainer.size() > rowIndex) {
            return dataContainer.get(rowIndex);
        } else
            return null;
    }
}

/*
 * Paged variant of NetDataBase: a PagingAdapter tracks the page index and gathers items across
 * responses, and each request asks the subclass for the page the adapter names next. refresh
 * resets the adapter and fetches page 1, loadMore fetches the following page, and
 * onResponseIntercept records each PagingModel's totals and appends its items while pages remain.
 * The bind methods attach a SmartRefreshLayout, StatusLayout or ErrorViewAdapter to the value and
 * error channels of one owner and return this for chaining.
 */
package com.norlerio.enterprise.net.core;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.ui.adapter.ErrorViewAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public abstract class NetPagingData<T> extends NetDataBase<ResponsePaging<T>, PagingModel<T>> {

    private PagingAdapter<T> adapter = new PagingAdapter<>();

    public NetPagingData<T> bindSmartRefreshLayout(LifecycleOwner owner, SmartRefreshLayout smartRefreshLayout) {
        bindSmartRefreshLayout(owner, smartRefreshLayout, null, null);
        return this;
    }

    public NetPagingData<T> bindSmartRefreshLayout(LifecycleOwner owner, SmartRefreshLayout smartRefreshLayout, OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        // Pull-up calls loadMore and pull-down calls refresh, each before the caller's optional
        // listener.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadMore();
            if (loadMoreListener != null) loadMoreListener.onLoadMore(refreshLayout);
        });
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refresh();
            if (refreshListener != null) refreshListener.onRefresh(refreshLayout);
        });
        // On either kind of error the active refresh or load-more is finished and the no-more-data
        // flag is cleared, so the user can try loading again.
        observeErrorFromData(owner, (integer, s) -> {
            if (smartRefreshLayout.getState() == RefreshState.Refreshing) smartRefreshLayout.finishRefresh();
            if (smartRefreshLayout.getState() == RefreshState.Loading) smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.setNoMoreData(false);
        });
        observeErrorFromNet(owner, error -> {
            if (smartRefreshLayout.getState() == RefreshState.Refreshing) smartRefreshLayout.finishRefresh();
            if (smartRefreshLayout.getState() == RefreshState.Loading) smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.setNoMoreData(false);
        });
        observe(owner, data -> {
            if (smartRefreshLayout.getState() == RefreshState.Refreshing) smartRefreshLayout.finishRefresh();
            if (smartRefreshLayout.getState() == RefreshState.Loading) smartRefreshLayout.finishLoadMore();
            // The flag follows the PagingModel; a null value counts as more data available.
            smartRefreshLayout.setNoMoreData(data != null && data.isNoMoreData());
        });
        return this;
    }

    public NetPagingData<T> bindErrorView(LifecycleOwner owner, ErrorViewAdapter errorViewAdapter) {
        observe(owner, data -> {
            // A null model or a total count of 0 gives code 1 with a no-data message, the same
            // code that server errors use with their own message. Other data gives code 2, and
            // network errors give code 0.
            if (data == null || data.getTotalCount() == 0) {
                errorViewAdapter.setData(1, "暂无数据");
            } else {
                errorViewAdapter.setData(2);
            }
        });
        observeErrorFromData(owner, (integer, s) -> {
            errorViewAdapter.setData(1, s);
        });
        observeErrorFromNet(owner, error -> {
            errorViewAdapter.setData(0, "网络异常");
        });
        return this;
    }

    public NetPagingData<T> bindErrorViewWithoutNoData(LifecycleOwner owner, StatusLayout statusLayout) {
        // Reloading restarts from page 1. Any value, even null or empty, gives status 2, so this
        // binding never shows a no-data status.
        statusLayout.setOnReloadingRunner(this::refresh);
        observe(owner, data -> {
            statusLayout.setStatus(2);
        });
        observeErrorFromData(owner, (integer, s) -> {
            statusLayout.setStatus(1);
            statusLayout.setStatusMessage(s);
        });
        observeErrorFromNet(owner, error -> {
            statusLayout.setStatus(0);
            statusLayout.setStatusMessage("网络异常");
        });
        return this;
    }

    public NetPagingData<T> bindErrorView(LifecycleOwner owner, StatusLayout statusLayout) {
        // Same mapping as the ErrorViewAdapter binding, but on a StatusLayout, with reloading
        // restarting from page 1 through refresh.
        statusLayout.setOnReloadingRunner(this::refresh);
        observe(owner, data -> {
            if (data == null || data.getTotalCount() == 0) {
                statusLayout.setStatus(1);
                statusLayout.setStatusMessage("暂无数据");
            } else {
                statusLayout.setStatus(2);
            }
        });
        observeErrorFromData(owner, (integer, s) -> {
            statusLayout.setStatus(1);
            statusLayout.setStatusMessage(s);
        });
        observeErrorFromNet(owner, error -> {
            statusLayout.setStatus(0);
            statusLayout.setStatusMessage("网络异常");
        });
        return this;
    }

    /**
     * Takes effect from the next request and also changes the page count derived when the server
     * reports only an item total.
     */
    public NetPagingData<T> setPagingSize(int pagingSize) {
        adapter.setPagingSize(pagingSize);
        return this;
    }

    /**
     * pagingIndex is 1-based, as produced by PagingAdapter.nextPageIndex.
     */
    protected abstract Call<ResponsePaging<T>> onRequestCreate(int pagingIndex, int pagingSize);

    @Override
    protected final Call<ResponsePaging<T>> onRequestCreate() {
        return onRequestCreate(adapter.nextPageIndex(), adapter.getPagingSize());
    }

    // region 请求中的相关

    public boolean hasMoreData() {
        return adapter.hasMoreData();
    }

    /**
     * Returns the adapter's own list, not a copy, so later pages show up in it and refresh clears
     * it.
     */
    public List<T> getAllData() {
        return adapter.getDataContainer();
    }

    @Override
    @Deprecated
    public void request() {
        // Sends the next request without a reset, the same as loadMore.
        super.request();
    }

    public void refresh() {
        // The reset must come first, since nextPageIndex returns 1 only for an empty container.
        this.adapter.reset();
        onRequest();
    }

    public void loadMore() {
        onRequest();
    }


    // endregion
    @Override
    protected PagingModel<T> onResponseIntercept(PagingModel<T> data) {
        // Totals are stored before the check so hasMoreData sees this page's counts. With 3 pages
        // the index goes 0→1→2→3 over three responses; another loadMore asks for page 3 again,
        // because nextPageIndex returns the current page when none remain, and this check then
        // keeps its items from being appended twice.
        this.adapter.setTotalCount(data.getTotalCount(), data.getTotalPage());
        if (hasMoreData()) {
            this.adapter.insertPagingData(data.getInfo());
        }
        return super.onResponseIntercept(data);
    }

    public NetPagingData<T> setTestDataCreator(int testDataTotalCount, TestDataCreator<T> testDataCreator) {
        this.testDataCreator = testDataCreator;
        this.testDataTotalCount = testDataTotalCount;
        if (testDataCreator == null) {
            // A null creator puts the count back to -1, its value before any creator is set.
            this.testDataTotalCount = -1;
        }
        return this;
    }

    private TestDataCreator<T> testDataCreator;
    private int testDataTotalCount = -1;

    public interface TestDataCreator<T> {
        T itemCreate(int index);
    }
}

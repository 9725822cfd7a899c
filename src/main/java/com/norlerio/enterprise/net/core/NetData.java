/*
 * Adds one-shot observation and UI bindings to the non-paged network LiveData of NetDataBase,
 * whose value is the data part of a ResponseBase. Each bind method registers observers on the
 * value and on the server and network error channels for one owner, wires the widget's retry or
 * refresh action to request(), and returns this so bindings can be chained.
 */
package com.norlerio.enterprise.net.core;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.norlerio.android.framework.Acceptor;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class NetData<T> extends NetDataBase<ResponseBase<T>, T> {

    private TestDataInterceptor<T> testDataInterceptor;

    @Override
    protected T onResponseIntercept(T data) {
        return super.onResponseIntercept(data);
    }

    public NetData<T> setTestDataInterceptor(TestDataInterceptor<T> testDataInterceptor) {
        this.testDataInterceptor = testDataInterceptor;
        return this;
    }

    /**
     * Wraps the observer so it removes itself after its first delivery. observeForever hands over
     * an already set value at once, so the observer may get the current value rather than the next
     * response; nothing ties it to a lifecycle, so the wrapper stays registered until a value
     * arrives.
     */
    public void observeForeverOnce(Observer<T> observer) {
        super.observeForever(new Observer<T>() {
            @Override
            public void onChanged(T t) {
                observer.onChanged(t);
                NetData.super.removeObserver(this);
            }
        });
    }

    // region 下面的绑定UI

    public NetData<T> bindErrorView(LifecycleOwner owner, StatusLayout statusLayout) {
        // Reloading reissues the same request. Null data gives status 1 with a no-data message and
        // other data status 2; a server error gives status 1 with the server's message, and a
        // network error gives status 0 with a fixed message that ignores the throwable's text.
        statusLayout.setOnReloadingRunner(this::request);
        observe(owner, data -> {
            if (data == null) {
                statusLayout.setStatus(1);
                statusLayout.setStatusMessage("暂无数据");
            } else {
                statusLayout.setStatus(2);
            }
        });
        observeErrorFromData(owner, (code, msg) -> {
            statusLayout.setStatus(1);
            statusLayout.setStatusMessage(msg);
        });
        observeErrorFromNet(owner, net -> {
            statusLayout.setStatus(0);
            statusLayout.setStatusMessage("网络异常");
        });
        return this;
    }

    public NetData<T> bindSmartRefreshLayout(LifecycleOwner owner, SmartRefreshLayout smartRefreshLayout) {
        return bindSmartRefreshLayout(owner, smartRefreshLayout, null);
    }

    public NetData<T> bindSmartRefreshLayout(LifecycleOwner owner, SmartRefreshLayout smartRefreshLayout, OnRefreshListener refreshListener) {
        // Load-more is disabled since this data has no pages; a pull runs request() before the
        // caller's optional listener.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            request();
            if (refreshListener != null) refreshListener.onRefresh(refreshLayout);
        });
        // Every outcome, whether server error, network error or new value, ends the refresh only
        // while the layout is still refreshing, so a value arriving without a pull leaves the
        // layout alone.
        observeErrorFromData(owner, (integer, s) -> {
            if (smartRefreshLayout.getState() == RefreshState.Refreshing) smartRefreshLayout.finishRefresh();
        });
        observeErrorFromNet(owner, error -> {
            if (smartRefreshLayout.getState() == RefreshState.Refreshing) smartRefreshLayout.finishRefresh();
        });
        observe(owner, data -> {
            if (smartRefreshLayout.getState() == RefreshState.Refreshing) smartRefreshLayout.finishRefresh();
        });
        return this;
    }

    // endregion

    public interface TestDataInterceptor<T> {
        T intercept(T data);
    }

    /**
     * An observer written as an Acceptor: each value observed is handed to accept.
     */
    public interface OnDataCallback<T> extends Observer<T>, Acceptor<T> {
        @Override
        default void onChanged(T t) {
            accept(t);
        }
    }
}

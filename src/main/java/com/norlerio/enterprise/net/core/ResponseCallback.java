/*
 * Adapts call results into onResponseSuccess and onResponseError for screens. Built with a
 * LifecycleOwner, it wraps each outcome in a Runnable set on onRunnableData, which the owner
 * observes and which is cleared on destroy; built with a Context, it dispatches directly and drops
 * results once that context is destroyed. Success needs a successful response, a body and a code
 * equal to Code.ERROR_SUCCESS. onFailure reports an error, then for network-type failures cancels
 * the call, may show a toast and notifies the optional OnNetworkErrorListener.
 */
package com.norlerio.enterprise.net.core;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.OpenLiveData;
import com.norlerio.enterprise.utils.AppUtil;
import com.norlerio.enterprise.utils.LifecycleUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class ResponseCallback<T extends ResponseBase> implements Callback<T> {

    private Context context;
    private LifecycleOwner lifecycleOwner;
    private OpenLiveData<Runnable> onRunnableData;

    private OnNetworkErrorListener onNetworkErrorListener;

    public ResponseCallback(BaseActivity context) {
        this.context = context;
    }

    public ResponseCallback(Context context) {
        this.context = context;
    }

    /**
     * Each outcome is set as a Runnable on onRunnableData; the observer registered here runs it
     * for this owner.
     */
    public ResponseCallback(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        onRunnableData = new OpenLiveData<>();
        onRunnableData.observe(lifecycleOwner, Runnable::run);
        LifecycleUtils.clearLiveDataOnDestroy(lifecycleOwner, onRunnableData);
    }

    @Override
    public final void onResponse(final Call<T> call, final Response<T> response) {
        if (lifecycleOwner != null) {
            onRunnableData.setValue(() -> {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == Code.ERROR_SUCCESS){
                        onResponseSuccess(call, response);
                    } else {
                        onResponseError(call, response, response.body().getMessage());
                    }
                } else {
                    onResponseError(call, response, response.message());
                }
            });
        } else {
            // The destroyed check only applies when a context was given; otherwise results always
            // go through.
            if (context != null) {
                if (AppUtil.isDestroyed(context)) {
                    return;
                }
            }

            // A missing body or failed HTTP status goes to onResponseError with the HTTP message;
            // only then is the body code checked.
            if (response.body() == null || !response.isSuccessful()) {
                onResponseError(call, response, response.message());
                return;
            }

            if (response.body().getCode() == Code.ERROR_SUCCESS)
                onResponseSuccess(call, response);
            else onResponseError(call, response, response.body().getMessage());
        }
    }

    public abstract void onResponseSuccess(Call<T> call, Response<T> response);

    public abstract void onResponseError(Call<T> call, Response<T> response, String message);

    @Override
    public final void onFailure(final Call<T> call, final Throwable throwable) {
        if (lifecycleOwner != null) {
            throwable.printStackTrace();
            // 这change的是UI操作,所以一定能运行在main线程
            onRunnableData.setValue(() -> {
                try {
                    onResponseError(call, null, "似乎与网络断开了连接，请检查设置");
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showShort("似乎与网络断开了连接，请检查设置");
                }
            });
        } else {
            throwable.printStackTrace();
            // A destroyed context returns here, which also skips the network handling below.
            if (AppUtil.isDestroyed(context)) {
                return;
            }
            onResponseError(call, null, throwable.getLocalizedMessage());
        }

        // UnknownHostException is an IOException, so any IOException, a timeout or no connection
        // cancels the call.
        if (!AppUtil.isNetworkConnected(context) || throwable instanceof TimeoutException
                || throwable instanceof UnknownHostException
                || throwable instanceof IOException) {
            call.cancel();

            // The toast is shown only for no connection or a timeout, not for other IO errors.
            if (!AppUtil.isNetworkConnected(context) || throwable instanceof TimeoutException) {
                CustomToast.showShort("似乎与网络断开了连接，请检查设置");
            }
            if (onNetworkErrorListener != null) {
                onNetworkErrorListener.onError(call, new Throwable("似乎与网络断开了连接，请检查设置"));
            }
        }
    }

    /**
     * The listener must be non-null because it is linked back to this callback first; returns this
     * for chaining.
     */
    public ResponseCallback<T> setOnNetworkErrorListener(final OnNetworkErrorListener onNetworkErrorListener) {
        onNetworkErrorListener.setResponseCallback(this);
        this.onNetworkErrorListener = onNetworkErrorListener;
        return this;
    }
}

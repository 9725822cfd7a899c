/*
 * Wraps one network call in a LiveData: onRequest asks the subclass for a Call, enqueues it, and
 * routes the result either to the main value or to a side channel. A successful body with code
 * ERROR_SUCCESS passes through onResponseIntercept into the value; other codes go to dataErrors as
 * code and message, HTTP failures and thrown errors go to netErrors, and every outcome also posts
 * an ERROR_* constant to anyErrors. Since setValue is used throughout, the Call must deliver its
 * callbacks on the main thread. removeObservers tears down every channel for an owner and cancels
 * the pending call.
 */
package com.norlerio.enterprise.net.core;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.OpenLiveData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 实际上这个数据基本上等同于LiveData，但对于实际的来说应该绑死，不能过于随意，所以封装一层
 * 满足一般的传递数据方式
 * <p>
 * 错误处理会变得复杂起来
 */
public abstract class NetDataBase<Resp extends ResponseBase<T>, T> extends LiveData<T> {

    public @ERROR
    static final int ERROR_OK = 0;
    public static final int ERROR_FROM_SERVER = 1;
    public static final int ERROR_FROM_NET = 2;

    @IntDef({ERROR_OK, ERROR_FROM_SERVER, ERROR_FROM_NET})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ERROR {
    }

    private OpenLiveData<Throwable> netErrors = new OpenLiveData<>();
    /**
     * Holds a two-element array, the response code and then the filtered message, in the order
     * observeErrorFromData unpacks them.
     */
    private OpenLiveData<Object[]> dataErrors = new OpenLiveData<>();
    private OpenLiveData<Integer> anyErrors = new OpenLiveData<>();

    /**
     * Only the latest call is kept: a new request replaces the field without cancelling the
     * earlier call, and removeObservers cancels and clears it.
     */
    private Call<Resp> currentRequest;

    /**
     * Package-private, so only subclasses in this package, such as NetData and NetPagingData, can
     * extend it.
     */
    NetDataBase() {
    }

    public void request() {
        onRequest();
    }

    protected abstract Call<Resp> onRequestCreate();

    protected void onRequest() {
        currentRequest = onRequestCreate();
        currentRequest.enqueue(new Callback<Resp>() {
            @Override
            public void onResponse(Call<Resp> call, Response<Resp> response) {
                if (response.isSuccessful()) {
                    // The body is read without a null check, so a successful response must carry
                    // one. The value is set before ERROR_OK, so an anyErrors observer already sees
                    // the new data.
                    if (response.body().getCode() == Code.ERROR_SUCCESS) {
                        NetDataBase.this.setValue(onResponseIntercept(response.body().getData()));
                        anyErrors.setValue(ERROR_OK);
                    } else {
                        // Observers get the filtered message, while the toast shows the raw one.
                        dataErrors.setValue(new Object[]{response.body().getCode(), StringUtils.filterEmpty(response.body().getMessage())});
                        CustomToast.showShort(response.body().getMessage());
                        anyErrors.setValue(ERROR_FROM_SERVER);
                    }
                } else {
                    // A non-successful HTTP status counts as a network error carrying the status
                    // message, not as a server code.
                    netErrors.setValue(new Exception(response.message()));
                    anyErrors.setValue(ERROR_FROM_NET);
                }
            }

            @Override
            public void onFailure(Call<Resp> call, Throwable t) {
                // Only a CustomError's message is shown and passed on; any other throwable is
                // replaced by a fixed disconnection message, so its own text never reaches
                // observers.
                if (t instanceof RequestCall.CustomError) {
                    CustomToast.showShort(t.getMessage());
                    netErrors.setValue(new Throwable(t.getMessage()));
                } else {
                    netErrors.setValue(new Throwable("似乎与网络断开了连接，请检查设置"));
                }
                anyErrors.setValue(ERROR_FROM_NET);
            }
        });
    }

    //region 下面的数据针对子类

    protected T onResponseIntercept(T data) {
        return data;
    }

    @Override
    protected void setValue(T value) {
        super.setValue(value);
    }

    //endregion


    public void observeErrorFromNet(LifecycleOwner owner, ObserverErrorNet observerErrorNet) {
        netErrors.observe(owner, observerErrorNet::onError);
    }

    public void observeErrorFromData(LifecycleOwner owner, ObserverErrorData observerErrorData) {
        // Unpacks the array built in onResponse: index 0 is cast to Integer as the code, and index
        // 1 to String as the message.
        dataErrors.observe(owner, objects -> observerErrorData.onError((Integer) objects[0], (String) objects[1]));
    }

    public void observeAny(LifecycleOwner owner, ObserverAny observerAny) {
        anyErrors.observe(owner, observerAny::onError);
    }

    //region 下面是针对一层的事件观察，谨慎使用

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, observer);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        super.removeObserver(observer);
    }

    @Override
    public void removeObservers(@NonNull LifecycleOwner owner) {
        // Along with this owner's value observers, its error-channel observers are removed too,
        // and the pending call is cancelled even if other owners still observe.
        super.removeObservers(owner);
        netErrors.removeObservers(owner);
        dataErrors.removeObservers(owner);
        anyErrors.removeObservers(owner);
        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;
        }
    }

    //endregion

    public void removeObserversAfterDestroy(LifecycleOwner owner) {
        // On ON_DESTROY the owner's observers are removed and the call is cancelled, then this
        // listener unregisters itself so it runs only once.
        owner.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroyed() {
                removeObservers(owner);
                owner.getLifecycle().removeObserver(this);
            }
        });
    }


    public void clear() {
        // setValue throws when called off the main thread; the exception is printed instead of
        // propagating, and the value stays unchanged.
        try {
            setValue(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region 下面是观察

    public interface ObserverErrorNet {
        void onError(Throwable throwable);
    }

    public interface ObserverErrorData {
        void onError(int code, String msg);
    }

    public interface ObserverAny {
        void onError(int what);
    }

    //endregion
}

package com.norlerio.enterprise.net.core;

public abstract class OnNetworkErrorListener<T extends ResponseBase> {
    private Callback<T> responseCallback;

    public void setResponseCallback(Callback<T> responseCallback) {
        this.responseCallback = responseCallback;
    }

    public Callback<T> getResponseCallback() {
        return responseCallback;
    }

    public abstract void onError(Call<T> call, Throwable t);
}

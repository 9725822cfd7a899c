/*
 * Receives a call's outcome: a response, or the throwable that failed it.
 */
package com.norlerio.enterprise.net.core;

public interface Callback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}

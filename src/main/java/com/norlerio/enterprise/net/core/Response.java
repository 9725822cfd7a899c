package com.norlerio.enterprise.net.core;

/**
 * A successful answer handed to {@link Callback#onResponse}; refused and failed requests go to onFailure.
 */
public final class Response<T> {
    private final T body;

    private Response(T body) {
        this.body = body;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body);
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return body != null;
    }

    public String message() {
        return body instanceof ResponseBase ? ((ResponseBase<?>) body).getMessage() : null;
    }

    @Override
    public String toString() {
        return "Response{" + body + "}";
    }
}

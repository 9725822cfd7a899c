package com.norlerio.enterprise.net.core;

/**
 * The server's answer: code 0 on success (100 is also let through), message, and the action's data.
 */
public class ResponseBase<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}

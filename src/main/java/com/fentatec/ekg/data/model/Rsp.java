package com.fentatec.ekg.data.model;

/**
 * The server's reply envelope; codes 200-299 are success (see ApiException's message table).
 */
public class Rsp<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }
}

package com.cyletra.mccms.data.model;

/**
 * The envelope of every answer: code 1 means success, msg is the server's text, data the payload.
 */
public class BaseResponse<T> {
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
}

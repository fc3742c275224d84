/*
 * Wraps every typed server answer in a numeric code, a success flag, a message and a payload of
 * type T. Subclasses fix T, and setData lets a caller replace the payload.
 */
package com.zalsanor.novel.bean;

import java.io.Serializable;

/**
 * The server's answer: {code, status, message, data}.
 */
public class BaseData<T> implements Serializable {
    private int code;
    private boolean status;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

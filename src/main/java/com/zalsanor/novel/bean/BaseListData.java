/*
 * Works like BaseData but has no status flag and is not Serializable, for answers whose payload is
 * a list of T.
 */
package com.zalsanor.novel.bean;

import java.util.List;

/**
 * An answer whose data is a list: {code, message, data: [...]}.
 */
public class BaseListData<T> {
    private int code;
    private String message;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }
}

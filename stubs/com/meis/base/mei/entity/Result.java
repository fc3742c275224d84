// Stand-in for MeiBase's page result (not served): the answer's code and one page of data.
package com.meis.base.mei.entity;

public class Result<T> {
    public int code;
    public T data;
}

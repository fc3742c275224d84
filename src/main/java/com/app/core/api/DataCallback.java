package com.app.core.api;

/**
 * A request's answer with named hooks: a(T) reaches b(T) and then onSuccess(T); a failure reaches
 * onFail, onError and onFailure, so a caller overrides the one it spells.
 */
public class DataCallback<T> extends j.z.c.f.c.a<T> {

    @Override
    public void a(T data) {
        b(data);
    }

    public void b(T data) {
        onSuccess(data);
    }

    public void onSuccess(T data) {
    }

    @Override
    public void a(int errCode, String errMsg) {
        onFail(errCode, errMsg);
        onError(errCode, errMsg);
        onFailure(errCode, errMsg);
    }

    public void onFail(int errCode, String errMsg) {
    }

    public void onError(int errCode, String errMsg) {
    }

    public void onFailure(int errCode, String errMsg) {
    }
}

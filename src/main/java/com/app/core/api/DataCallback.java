/*
 * Lets a request's caller override only the outcome it needs. ACallback calls these hooks, and
 * ApiCallback and the update callbacks build on this class.
 */
package com.app.core.api;

import com.vise.xsnow.http.callback.ACallback;

/**
 * A request's answer with empty hooks: a caller overrides onSuccess(T), onFail(code, message) or
 * both.
 */
public class DataCallback<T> extends ACallback<T> {

    @Override
    public void onSuccess(T data) {
    }

    @Override
    public void onFail(int errCode, String errMsg) {
    }
}

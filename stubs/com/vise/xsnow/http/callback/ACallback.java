// Stand-in for the XSnow (ViseHttp) request callback (not served).
package com.vise.xsnow.http.callback;

/**
 * A request's answer: onSuccess(T) with the decoded body, onFail(code, message) when the request failed.
 */
public abstract class ACallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onFail(int errCode, String errMsg);
}

/*
 * T is the type of the result handed back; each call carries one result.
 */
package app.ui.common;

/**
 * Receives one result from a child screen or fragment.
 */
public interface OnResultListener<T> {
    void onResult(T result);
}

package com.app.core.api;

/**
 * The callback the screens pass to ApiService.
 */
public class ApiCallback<T> extends DataCallback<T> {
}

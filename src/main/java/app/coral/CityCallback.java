/*
 * CityLocator calls onSuccess only with a non-null locality name.
 */
package app.coral;

/**
 * The answer of CityLocator.
 */
public interface CityCallback {
    void onSuccess(String cityName);

    void onFail();
}

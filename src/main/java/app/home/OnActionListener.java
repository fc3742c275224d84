/*
 * Callback with a single no-argument method that signals an action took place.
 */
package app.home;

public interface OnActionListener {
    void onAction();
}

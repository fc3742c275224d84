package j.g.a.home;

/**
 * Single-method callback with no arguments and no result.
 */
public interface OnActionListener {
    void onAction();
}

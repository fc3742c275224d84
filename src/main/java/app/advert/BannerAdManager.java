/*
 * Answers every banner request by posting the listener's onError to the main looper, so the
 * activity, slot name and width are accepted but not used. All three public entry points funnel
 * into request and differ only in the slot and width they pass.
 */
package app.advert;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Banner and native adverts for popups, dialogs and pages. Each request is answered exactly once,
 * on the main thread, through its BannerListener.
 * <p>
 * This build carries no advert network, so no advert is ever filled: every request answers
 * onError, and the hosts hide their advert areas.
 */
public class BannerAdManager {

    private static final BannerAdManager INSTANCE = new BannerAdManager();

    /**
     * Bound to the main looper, so the answer arrives on the UI thread whichever thread asked.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    /** A banner for the activity's own advert slot. */
    public void showBanner(Activity activity, BannerListener listener) {
        request(activity, "banner", 0, listener);
    }

    /** A banner for the named slot (e.g. "native_withdraw", "native_common"), width in pixels. */
    public void loadBanner(Activity activity, String slot, int width, BannerListener listener) {
        request(activity, slot, width, listener);
    }

    /** A banner for the common slot, width in pixels. */
    public void loadBanner(Activity activity, int width, BannerListener listener) {
        request(activity, "native_common", width, listener);
    }

    private void request(Activity activity, String slot, int width, BannerListener listener) {
        // A request without a listener has nobody to answer, so nothing is posted.
        if (listener == null) {
            return;
        }
        // No advert network: the request is answered as "no fill", after the caller returns.
        main.post(listener::onError);
    }
}

/*
 * A singleton with no state; show ignores the activity and only schedules onClose.
 */
package lib.app.core.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Interstitial adverts between screens. This build carries no advert network: a show ends at
 * once, and onClose runs on the main thread after the caller returns, so the caller's flow goes
 * on as after a closed advert.
 */
public class InterstitialAdManager {

    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    /**
     * Bound to the main looper, so show may be called from any thread and onClose still runs on
     * the main thread; a null onClose does nothing.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, Runnable onClose) {
        if (onClose != null) {
            main.post(onClose);
        }
    }
}

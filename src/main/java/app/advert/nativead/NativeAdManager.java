/*
 * Answers every native advert request with onNoAD carrying the NO_AD code. The answer is posted to
 * the main looper, so it reaches the caller only after loadNativeAds returns. The activity, slot,
 * placement id and count are not used.
 */
package app.advert.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * Native adverts placed between the items of a feed. Each request is answered once, on the main
 * thread.
 * <p>
 * This build carries no advert network, so a request is answered "no advert" and the feed shows
 * only its own items.
 */
public class NativeAdManager {

    /** The code a request without any advert is answered with. */
    public static final int NO_AD = 5004;

    private static final NativeAdManager INSTANCE = new NativeAdManager();

    private final Handler main = new Handler(Looper.getMainLooper());

    public static NativeAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for up to count adverts for the slot (e.g. "native_hot") and the placement id.
     */
    public void loadNativeAds(Activity activity, String slot, String placementId, int count, NativeAdCallback callback) {
        // Without a callback there is nobody to answer, so nothing is posted.
        if (callback == null) {
            return;
        }
        main.post(() -> callback.onNoAD(new AdError(NO_AD, "没有广告")));
    }
}

/*
 * A singleton with no state that passes load on to BannerAdManager's loadBanner with the same
 * activity, slot, width and listener; BannerAdManager accepts the listener because
 * NativeAdListener extends BannerListener.
 */
package lib.app.core.ad;

import android.app.Activity;

import app.advert.BannerAdManager;

/**
 * Native adverts for the wallet's popups; the same requests as BannerAdManager's banners.
 */
public class NativeAdManager {

    private static final NativeAdManager INSTANCE = new NativeAdManager();

    public static NativeAdManager getInstance() {
        return INSTANCE;
    }

    /** Loads an advert for the slot (e.g. "native_withdraw"), width in pixels. */
    public void load(Activity activity, String slot, int width, NativeAdListener listener) {
        BannerAdManager.getInstance().loadBanner(activity, slot, width, listener);
    }
}

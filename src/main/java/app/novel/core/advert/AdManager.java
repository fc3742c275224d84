/*
 * A single shared instance that hands native advert requests to BannerAdManager, so comment lists
 * load adverts the same way banners do.
 */
package app.novel.core.advert;

import android.app.Activity;

import app.advert.BannerAdManager;
import app.advert.BannerListener;

/**
 * Native adverts placed at the top of a comment list; the same requests as BannerAdManager's.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Loads a native advert for the slot and placement id. */
    public void loadNativeAd(Activity activity, String slot, String placementId, BannerListener listener) {
        // The request goes to BannerAdManager.loadBanner with the slot and 0, and the listener
        // receives its answer.
        BannerAdManager.getInstance().loadBanner(activity, slot, 0, listener);
    }
}

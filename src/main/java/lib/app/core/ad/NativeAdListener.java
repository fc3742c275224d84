package lib.app.core.ad;

import app.advert.BannerListener;

/**
 * The listener of a native advert loaded through NativeAdManager: the same hooks as
 * BannerListener.
 */
public interface NativeAdListener extends BannerListener {
}

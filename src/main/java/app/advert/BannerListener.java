package app.advert;

import android.view.View;

/**
 * The answer to one banner or native advert request, on the main thread: the advert's view, or
 * an error when there is none to show.
 * <p>
 * The view arrives through onLoaded. Some hosts spell that hook onAdLoaded or onSuccess; the
 * defaults pass the view along to whichever one a host writes, so every host gets it.
 */
public interface BannerListener {

    default void onLoaded(View adView) {
        onAdLoaded(adView);
    }

    default void onAdLoaded(View adView) {
        onSuccess(adView);
    }

    default void onSuccess(View adView) {
    }

    void onError();
}

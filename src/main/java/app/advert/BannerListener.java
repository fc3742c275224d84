/*
 * onLoaded has an empty default, so a host that only hides its advert area needs to implement
 * onError alone.
 */
package app.advert;

import android.view.View;

/**
 * The answer to one banner or native advert request, on the main thread: the advert's view, or
 * an error when there is none to show.
 */
public interface BannerListener {

    default void onLoaded(View adView) {
    }

    void onError();
}

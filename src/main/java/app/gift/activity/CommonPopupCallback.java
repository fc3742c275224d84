/*
 * Loads a banner ad each time the popup appears, then either places the loaded view in the popup
 * or tells the popup to hide its ad area. Only onShow does work. The callback keeps the activity
 * and popup it was built with and uses them on every show.
 */
package app.gift.activity;

import android.app.Activity;
import android.view.View;

import com.zalsanor.novel.ui.gift.H5Activity;
import com.zalsanor.novel.ui.popup.CommonPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;

import app.advert.BannerAdManager;
import app.advert.BannerListener;

/**
 * Works like the rules popup callback, but asks for the common slot with no width. The other
 * hooks are empty.
 */
public class CommonPopupCallback implements XPopupCallback {
    private final H5Activity h5Activity;
    private final Activity activity;
    private final CommonPopup popup;

    public CommonPopupCallback(H5Activity h5Activity, Activity activity, CommonPopup popup) {
        this.h5Activity = h5Activity;
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onShow() {
        // Calls the three-argument loadBanner overload with 0 as its second argument. The popup's
        // show or hide call then runs from whichever listener method the manager invokes.
        BannerAdManager.getInstance().loadBanner(activity, 0, new BannerListener() {
            @Override
            public void onLoaded(View adView) {
                popup.showAd(adView);
            }

            @Override
            public void onError() {
                popup.hideAd();
            }
        });
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreated() {

    }

    @Override
    public void beforeShow() {

    }
}

/*
 * Fills a RulesPopup with a banner ad when it appears. On show it requests an ad for a named slot,
 * sized to the popup's ad width. It then hands the loaded view to the popup, or hides the ad area
 * on error. The other popup hooks do nothing.
 */
package app.gift.activity;

import android.app.Activity;
import android.view.View;

import com.zalsanor.novel.ui.gift.H5Activity;
import com.zalsanor.novel.ui.popup.RulesPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;

import app.advert.BannerAdManager;
import app.advert.BannerListener;

public class RulesPopupCallback implements XPopupCallback {
    private final H5Activity h5Activity;
    private final Activity activity;
    private final RulesPopup popup;

    public RulesPopupCallback(H5Activity h5Activity, Activity activity, RulesPopup rulesPopup) {
        this.h5Activity = h5Activity;
        this.activity = activity;
        this.popup = rulesPopup;
    }

    @Override
    public void onShow() {
        // getAdvertWidth is read again on each show, so each ad request uses whatever width the
        // popup reports at that moment.
        BannerAdManager.getInstance().loadBanner(activity, "native_withdraw", popup.getAdvertWidth(), new BannerListener() {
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

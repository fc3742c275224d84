/*
 * When the promotion popup is shown, loads a banner sized to the popup's ad width and places it in
 * the popup, or hides the popup's ad area on error. The other lifecycle hooks are empty.
 */
package app.gift.activity;

import android.app.Activity;
import android.view.View;

import com.zalsanor.novel.ui.gift.H5Activity;
import com.zalsanor.novel.ui.popup.PromoteActivePopup;
import com.lxj.xpopup.interfaces.XPopupCallback;

import app.advert.BannerAdManager;
import app.advert.BannerListener;

/**
 * 弹窗打开回调
 */
public class PromoteActiveCallback implements XPopupCallback {

    public final H5Activity activity;
    public final Activity context;
    public final PromoteActivePopup popup;

    public PromoteActiveCallback(H5Activity activity, Activity context, PromoteActivePopup popup) {
        this.activity = activity;
        this.context = context;
        this.popup = popup;
    }

    @Override
    public void onShow() {
        // This uses the loadBanner form without a slot name, as the income explanation popup does.
        BannerAdManager.getInstance().loadBanner(context, popup.getAdvertWidth(), new BannerListener() {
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
    public boolean onBackPressed() {
        // Returning false does not consume the back press, leaving back handling to the popup
        // library.
        return false;
    }

    @Override
    public void onCreated() {
    }

    @Override
    public void beforeShow() {
    }

    @Override
    public void onDismiss() {
    }

}

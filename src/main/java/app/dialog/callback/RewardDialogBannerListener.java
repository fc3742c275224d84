/*
 * Hands a loaded banner view to the reward dialog. A load error is ignored, so the dialog gets no
 * ad view.
 */
package app.dialog.callback;

import android.view.View;

import com.zalsanor.novel.ui.dialog.RewardDialog;

import app.advert.BannerListener;

/**
 * Banner加载回调
 */
public class RewardDialogBannerListener implements BannerListener {

    public final RewardDialog dialog;

    public RewardDialogBannerListener(RewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoaded(View adView) {
        dialog.setAdView(adView);
    }

    @Override
    public void onError() {
    }

}

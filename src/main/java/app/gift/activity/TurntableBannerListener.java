/*
 * Forwards banner load outcomes to the turntable fragment's ad helper, 400 ms after each event,
 * using the fragment's content view to post the delayed task.
 */
package app.gift.activity;

import android.view.View;

import com.zalsanor.novel.ui.gift.TurntableFragment;

import app.advert.BannerListener;

/**
 * Banner加载监听
 */
public class TurntableBannerListener implements BannerListener {

    public final TurntableFragment.TurntableHost owner;

    public TurntableBannerListener(TurntableFragment.TurntableHost owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(View adView) {
        // The helper is looked up again when the delayed task runs and skipped if it is null.
        TurntableFragment.getContentView(owner.fragment).postDelayed(() -> {
            if (TurntableFragment.getAdHelper(owner.fragment) != null) {
                TurntableFragment.getAdHelper(owner.fragment).onAdShown(adView);
            }
        }, 400);
    }

    @Override
    public void onError() {
        // Errors follow the same delay and null check before onAdFailed is called.
        TurntableFragment.getContentView(owner.fragment).postDelayed(() -> {
            if (TurntableFragment.getAdHelper(owner.fragment) != null) {
                TurntableFragment.getAdHelper(owner.fragment).onAdFailed();
            }
        }, 400);
    }

}

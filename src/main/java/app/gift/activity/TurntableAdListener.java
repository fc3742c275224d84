/*
 * Turns rewarded-ad events into a result string for the turntable fragment. Closing the ad reports
 * "true", a video error reports "false", and completion and clicks are ignored.
 */
package app.gift.activity;

import com.zalsanor.novel.ui.gift.TurntableFragment;

import app.advert.AdListener;

/**
 * 广告监听
 */
public class TurntableAdListener implements AdListener {

    public final TurntableFragment.TurntableHost owner;

    public TurntableAdListener(TurntableFragment.TurntableHost owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onAdClose() {
        // The result is sent on close, not on completion, so any closed ad reports "true".
        TurntableFragment.notifyAdResult(owner.fragment, "true");
    }

    @Override
    public void onVideoError() {
        TurntableFragment.notifyAdResult(owner.fragment, "false");
    }

    @Override
    public void onAdClick() {
    }

}

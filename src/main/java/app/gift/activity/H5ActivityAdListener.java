/*
 * Reports rewarded-ad outcomes to the H5 activity as strings. Closing the ad sends "true" and a
 * video error sends "false".
 */
package app.gift.activity;

import com.zalsanor.novel.ui.gift.H5Activity;

import app.advert.AdListener;

/**
 * 广告监听
 */
public class H5ActivityAdListener implements AdListener {

    public final H5Activity activity;

    public H5ActivityAdListener(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onAdClose() {
        // Sent on close rather than on completion, so any closed ad counts as "true".
        H5Activity.notifyAdResult(activity, "true");
    }

    @Override
    public void onVideoError() {
        H5Activity.notifyAdResult(activity, "false");
    }

    @Override
    public void onAdClick() {
    }

}

/*
 * Reports rewarded-ad outcomes to the base H5 fragment as strings. Closing the ad sends "true" and
 * a video error sends "false".
 */
package app.h5.callback;

import com.zalsanor.novel.ui.custom.BaseH5Fragment;

import app.advert.AdListener;

/**
 * 广告监听
 */
public class H5FragmentAdListener implements AdListener {

    public final BaseH5Fragment.H5FragmentHost owner;

    public H5FragmentAdListener(BaseH5Fragment.H5FragmentHost owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onAdClose() {
        // The result is sent on close rather than on completion, so any closed ad counts as
        // "true".
        BaseH5Fragment.notifyAdResult(owner.fragment, "true");
    }

    @Override
    public void onVideoError() {
        BaseH5Fragment.notifyAdResult(owner.fragment, "false");
    }

    @Override
    public void onAdClick() {
    }

}

package app.h5.callback;

import com.zalsanor.novel.ui.custom.H5Fragment2;

import app.advert.AdListener;

/**
 * 广告监听
 */
public class H5FragmentAdListener implements AdListener {

    /**
     * Completion reports nothing; the fragment's page only gets a result when the ad closes or
     * fails.
     */
    public final H5Fragment2.H5FragmentHost owner;

    public H5FragmentAdListener(H5Fragment2.H5FragmentHost owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoComplete() {
    }

    /**
     * A close counts as success, so "true" is reported.
     */
    @Override
    public void onAdClose() {
        H5Fragment2.notifyAdResult(owner.fragment, "true");
    }

    /**
     * A playback error reports "false".
     */
    @Override
    public void onVideoError() {
        H5Fragment2.notifyAdResult(owner.fragment, "false");
    }

    @Override
    public void onAdClick() {
    }

}

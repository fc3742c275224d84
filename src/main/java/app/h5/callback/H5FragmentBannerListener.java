/*
 * Passes banner load outcomes to the base H5 fragment's ad helper, 400 ms after each event, using
 * the fragment's content view to post the delayed task.
 */
package app.h5.callback;

import android.view.View;

import com.zalsanor.novel.ui.custom.BaseH5Fragment;

import app.advert.BannerListener;

/**
 * Banner加载监听
 */
public class H5FragmentBannerListener implements BannerListener {

    public final BaseH5Fragment.H5FragmentHost owner;

    public H5FragmentBannerListener(BaseH5Fragment.H5FragmentHost owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(View adView) {
        // The helper is fetched again when the task runs, so a helper that is null by then is
        // skipped.
        BaseH5Fragment.getContentView(owner.fragment).postDelayed(() -> {
            if (BaseH5Fragment.getAdHelper(owner.fragment) != null) {
                BaseH5Fragment.getAdHelper(owner.fragment).onAdShown(adView);
            }
        }, 400);
    }

    @Override
    public void onError() {
        // Failures take the same 400 ms delay and null check.
        BaseH5Fragment.getContentView(owner.fragment).postDelayed(() -> {
            if (BaseH5Fragment.getAdHelper(owner.fragment) != null) {
                BaseH5Fragment.getAdHelper(owner.fragment).onAdFailed();
            }
        }, 400);
    }

}

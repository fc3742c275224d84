/*
 * Forwards banner load results to the voice fragment's ad helper. Each result is delayed by 400 ms
 * on the fragment's handler.
 */
package app.home;

import android.view.View;

import com.zalsanor.novel.ui.home.VoiceFragment;

import app.advert.BannerListener;

public class VoicePlayCallback implements BannerListener {
    private final VoiceFragment.VoiceListener listener;

    public VoicePlayCallback(VoiceFragment.VoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded(final View adView) {
        // adView is final so the delayed task can capture it.
        VoiceFragment.getHandler(listener.fragment).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The helper is looked up when the delayed task runs, not when it is posted. A
                // helper that is null by then is skipped.
                if (VoiceFragment.getAdHelper(listener.fragment) != null)
                    VoiceFragment.getAdHelper(listener.fragment).onAdShown(adView);
            }
        }, 400);
    }

    @Override
    public void onError() {
        VoiceFragment.getHandler(listener.fragment).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VoiceFragment.getAdHelper(listener.fragment) != null)
                    VoiceFragment.getAdHelper(listener.fragment).onAdFailed();
            }
        }, 400);
    }
}

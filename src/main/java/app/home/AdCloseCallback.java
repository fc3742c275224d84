/*
 * Turns ad events into a result string for the voice fragment. Closing the ad reports "true" and a
 * video error reports "false". Clicks and video completion report nothing.
 */
package app.home;

import com.zalsanor.novel.ui.home.VoiceFragment;

import app.advert.AdListener;

public class AdCloseCallback implements AdListener {
    private final VoiceFragment.VoiceListener listener;

    public AdCloseCallback(VoiceFragment.VoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClose() {
        // "true" is reported on close whether or not onVideoComplete was called first.
        VoiceFragment.notifyAdResult(listener.fragment, "true");
    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError() {
        VoiceFragment.notifyAdResult(listener.fragment, "false");
    }
}

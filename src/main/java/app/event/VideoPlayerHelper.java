/*
 * Sets up a SampleCoverVideo for inline playback and keeps one shared playback snapshot in static
 * fields, so another player view can pick it up. setCurrentVideo saves the source player's state
 * and keeps the player as the listener, bindVideo restores that state into a new view, and release
 * signals completion to the stored listener before clearing both fields.
 */
package app.event;

import android.view.View;

import com.zalsanor.novel.widget.SampleCoverVideo;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public class VideoPlayerHelper {
    /**
     * Shared by every caller; null until setCurrentVideo runs, and null again after release.
     */
    public static GSYMediaPlayerListener playbackListener;
    public static SampleCoverVideo currentVideo;

    public static void setupVideo(SampleCoverVideo video, String url, boolean isContinueable, String title) {
        video.getTitleTextView().setVisibility(View.GONE);
        video.getBackButton().setVisibility(View.GONE);

        //全屏按钮
        video.getFullscreenButton().setOnClickListener(v -> video.startWindowFullscreen(video.getContext(), false, true));

        video.setAutoFullWithSize(true);
        video.setReleaseWhenLossAudio(true);
        video.setShowFullAnimation(false);
        video.setIsTouchWiget(false);

        video.setSwitchUrl(url);
        video.setSwitchCache(isContinueable);
        video.setSwitchTitle(title);
    }

    public static void bindVideo(SampleCoverVideo videoPlayer) {
        // Expects setCurrentVideo to have run first; after release, the value passed here is null.
        videoPlayer.restoreState(currentVideo);
    }

    public static void setCurrentVideo(SampleCoverVideo video) {
        currentVideo = video.saveState();
        playbackListener = video;
    }

    public static void release() {
        if (playbackListener != null) {
            // Tells the last stored player that playback is complete before the reference is
            // dropped; nothing is called if none was stored.
            playbackListener.onAutoCompletion();
        }

        currentVideo = null;
        playbackListener = null;
    }
}

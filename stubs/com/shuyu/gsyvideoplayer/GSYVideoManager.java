// Stand-in for the GSY video player's video manager (library not served).
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * Process-wide manager of the one player that is playing. It remembers that player, the tag and
 * the list position it was started with, and the mute flag. Nothing is decoded.
 */
public class GSYVideoManager implements GSYVideoViewBridge {

    private static GSYVideoManager instance;

    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;
    private String playTag = "";
    private int playPosition = -1;
    private boolean needMute;

    /** The manager. */
    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** Whether a player is shown fullscreen in the context's activity. */
    public static boolean isFullState(Context context) {
        return findFullscreenPlayer(context) != null;
    }

    /** Takes a fullscreen player in the context's activity back to its place; true if there was one. */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer player = findFullscreenPlayer(context);
        if (player == null) {
            return false;
        }
        return player.backFromWindowFull();
    }

    /** Pauses the playing video. */
    public static void onPause() {
        GSYMediaPlayerListener current = instance().listener;
        if (current instanceof StandardGSYVideoPlayer) {
            ((StandardGSYVideoPlayer) current).onVideoPause();
        }
    }

    /** Stops and releases every video: the playing player goes back to its normal state. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYMediaPlayerListener current = manager.listener;
        if (current instanceof StandardGSYVideoPlayer) {
            ((StandardGSYVideoPlayer) current).release();
        }
        manager.clear();
    }

    /** Sets the mute flag. */
    public void setNeedMute(boolean needMute) {
        // Only the flag is stored in this stub, while GSYVideoPlayer's manager also mutes the
        // media player that is running.
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    /** List position of the playing video, -1 when none. */
    public int getPlayPosition() {
        return playPosition;
    }

    /** Tag the playing video was started with, "" when none. */
    public String getPlayTag() {
        return playTag;
    }

    public GSYMediaPlayerListener getListener() {
        return listener;
    }

    public GSYMediaPlayerListener getLastListener() {
        return lastListener;
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    /**
     * Makes {@code player} the playing one. A different player that was playing goes back to its
     * normal state first.
     */
    public void setListener(GSYMediaPlayerListener player, String tag, int position) {
        GSYMediaPlayerListener previous = listener;
        listener = player;
        playTag = tag == null ? "" : tag;
        playPosition = position;
        if (previous != null && previous != player && previous instanceof StandardGSYVideoPlayer) {
            ((StandardGSYVideoPlayer) previous).release();
        }
    }

    /** Forgets {@code player} if it is the playing one. */
    public void removeListener(GSYMediaPlayerListener player) {
        if (listener == player) {
            clear();
        }
    }

    private void clear() {
        listener = null;
        playTag = "";
        playPosition = -1;
    }

    private static StandardGSYVideoPlayer findFullscreenPlayer(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return null;
        }
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) content;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child instanceof StandardGSYVideoPlayer
                    && ((StandardGSYVideoPlayer) child).isIfCurrentIsFullscreen()) {
                return (StandardGSYVideoPlayer) child;
            }
        }
        return null;
    }
}

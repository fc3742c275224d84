// Stand-in for the GSY video player's OrientationUtils (library not served): turns the activity by request only.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Turns the activity between portrait and landscape for a player. There is no sensor listener:
 * the orientation only changes through {@link #resolveByClick()} and {@link #backToProtVideo()}.
 */
public class OrientationUtils {

    private Activity activity;
    private final StandardGSYVideoPlayer player;
    private boolean enable = true;
    private boolean land;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    /** Whether rotation follows the device (kept as a flag; there is no sensor here). */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    /** A tap on the fullscreen button: turns to landscape, or back to portrait when landscape. */
    public void resolveByClick() {
        if (activity == null) {
            return;
        }
        land = !land;
        activity.setRequestedOrientation(land
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Turns back to portrait if this turned to landscape.
     *
     * @return 0 when nothing changed, otherwise a small delay callers may wait before layout work
     */
    public int backToProtVideo() {
        if (!land || activity == null) {
            return 0;
        }
        land = false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return 300;
    }

    /** Stops following the device and drops the activity. */
    public void releaseListener() {
        enable = false;
        activity = null;
    }

    public StandardGSYVideoPlayer getPlayer() {
        return player;
    }
}

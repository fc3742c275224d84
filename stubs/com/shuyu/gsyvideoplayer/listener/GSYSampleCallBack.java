// Stand-in for the GSY video player's sample "all callbacks" class (library not served).
package com.shuyu.gsyvideoplayer.listener;

/**
 * Callback with overridable no-op hooks. Each hook gets the url and extra objects: the video
 * title (String) first, then the player.
 * <ul>
 *   <li>{@code onQuitFullscreen}: the player left fullscreen;</li>
 *   <li>{@code onPrepared}: the video is prepared and starts playing;</li>
 *   <li>{@code onAutoComplete}: playback completed;</li>
 *   <li>{@code onEnterFullscreen}: the player entered fullscreen.</li>
 * </ul>
 */
public class GSYSampleCallBack {

    public void onQuitFullscreen(String url, Object... objects) {
    }

    public void onPrepared(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }
}

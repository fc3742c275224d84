// Stand-in for the GSY video player's media-player listener (library not served).
package com.shuyu.gsyvideoplayer.listener;

/** Listener the video manager talks to; a player is one. */
public interface GSYMediaPlayerListener {
    /** Playback reached its end (or was ended by the app). */
    void onAutoCompletion();
}

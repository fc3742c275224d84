// Stand-in for the GSY video player's manager bridge (library not served).
package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

/** What a player sees of the video manager. */
public interface GSYVideoViewBridge {
    /** Remembers the listener that played before a temporary player took over. */
    void setLastListener(GSYMediaPlayerListener lastListener);
}

// Stand-in for the GSY video player's manager bridge (library not served).
package com.shuyu.gsyvideoplayer.video.base;

/** What a player sees of the video manager. */
public interface GSYVideoViewBridge {
    /** Remembers the listener that played before a temporary player took over. */
    void setLastListener(j.t.b.k.a lastListener);
}

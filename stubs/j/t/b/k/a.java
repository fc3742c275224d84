// Stand-in for the GSY video player's media-player listener (minified name j.t.b.k.a; library not served).
package j.t.b.k;

/** Listener the video manager talks to; a player is one. */
public interface a {
    /** Playback reached its end (or was ended by the app). */
    void onAutoCompletion();
}

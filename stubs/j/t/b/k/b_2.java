// Stand-in for the GSY video player's sample "all callbacks" class (minified name j.t.b.k.b_2; library not served).
package j.t.b.k;

/**
 * Callback with overridable no-op hooks. Each hook gets the url and extra objects: the video
 * title (String) first, then the player.
 * <ul>
 *   <li>{@code f}: the player left fullscreen;</li>
 *   <li>{@code i}: the video is prepared and starts playing;</li>
 *   <li>{@code l}: playback completed;</li>
 *   <li>{@code t}: the player entered fullscreen.</li>
 * </ul>
 */
public class b_2 {

    public void f(String url, Object... objects) {
    }

    public void i(String url, Object... objects) {
    }

    public void l(String url, Object... objects) {
    }

    public void t(String url, Object... objects) {
    }
}

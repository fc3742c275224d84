/*
 * One shared instance holds the choice in a volatile field, so a value set on one thread is seen
 * by requests on another.
 */
package net.http;

import java.net.Proxy;

/**
 * The app's choice of network route for its requests: the settings screen resets it to a direct
 * connection (Proxy.NO_PROXY), so traffic does not go through a proxy the device has set.
 */
public class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();

    private volatile Proxy proxy;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void setProxy(Proxy proxy) {
        // The last call wins; null clears it.
        this.proxy = proxy;
    }

    /** The route set last, or null when none was set (the system's default applies). */
    public Proxy getProxy() {
        return proxy;
    }
}

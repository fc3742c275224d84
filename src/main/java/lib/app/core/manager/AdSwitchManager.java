/*
 * One shared instance answers whether interstitials may show, and the answer is always false
 * regardless of caller or state.
 */
package lib.app.core.manager;

/**
 * Which advert kinds are switched on. Interstitials are off: this build carries no advert
 * network to fill them.
 */
public class AdSwitchManager {

    private static final AdSwitchManager INSTANCE = new AdSwitchManager();

    public static AdSwitchManager getInstance() {
        return INSTANCE;
    }

    public boolean isInterstitialOpen() {
        return false;
    }
}

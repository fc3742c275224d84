/*
 * Shows the "game" reward video through the shared RewardVideoManager with an empty key. Every
 * listener method is empty, so the client takes no action on completion, close, error or click.
 */
package app.coral;

import android.app.Activity;

import lib.app.core.ad.RewardVideoListener;
import lib.app.core.ad.RewardVideoManager;

/**
 * The game entry's advert: a reward video; the game's own reward is decided by the server.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void showAd(Activity activity) {
        RewardVideoManager.getInstance().show(activity, "game", "", new RewardVideoListener() {
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onAdClick() {
            }
        });
    }
}

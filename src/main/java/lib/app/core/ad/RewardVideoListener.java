package lib.app.core.ad;

import app.advert.AdListener;

/**
 * The listener of a reward video shown through RewardVideoManager: the same four hooks as
 * AdListener (the reward may be claimed on onAdClose).
 */
public interface RewardVideoListener extends AdListener {
}

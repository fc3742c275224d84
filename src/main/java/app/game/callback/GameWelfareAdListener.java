/*
 * Turns rewarded-ad events into a result string for the game welfare fragment: closing the ad
 * reports "true" and a video error reports "false".
 */
package app.game.callback;

import com.zalsanor.novel.ui.game.GameWelfareFragment;

import app.advert.AdListener;

/**
 * 广告监听
 */
public class GameWelfareAdListener implements AdListener {

    public final GameWelfareFragment.GameWelfareHost owner;

    public GameWelfareAdListener(GameWelfareFragment.GameWelfareHost owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoComplete() {
    }

    /**
     * The result goes out on close, not on completion, so any closed ad reports "true".
     */
    @Override
    public void onAdClose() {
        GameWelfareFragment.notifyAdResult(owner.fragment, "true");
    }

    @Override
    public void onVideoError() {
        GameWelfareFragment.notifyAdResult(owner.fragment, "false");
    }

    @Override
    public void onAdClick() {
    }

}

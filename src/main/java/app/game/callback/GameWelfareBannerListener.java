/*
 * Forwards banner load outcomes to the game welfare fragment's ad helper, 400 ms after each event,
 * using the fragment's content view to run the delayed task.
 */
package app.game.callback;

import android.view.View;

import com.zalsanor.novel.ui.game.GameWelfareFragment;

import app.advert.BannerListener;

/**
 * Banner加载监听
 */
public class GameWelfareBannerListener implements BannerListener {

    public final GameWelfareFragment.GameWelfareHost owner;

    public GameWelfareBannerListener(GameWelfareFragment.GameWelfareHost owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(View adView) {
        // The helper is fetched again inside the delayed task and skipped if it is null by then.
        GameWelfareFragment.getContentView(owner.fragment).postDelayed(() -> {
            if (GameWelfareFragment.getAdHelper(owner.fragment) != null) {
                GameWelfareFragment.getAdHelper(owner.fragment).onAdShown(adView);
            }
        }, 400);
    }

    @Override
    public void onError() {
        // Failures take the same delay and null check as successes.
        GameWelfareFragment.getContentView(owner.fragment).postDelayed(() -> {
            if (GameWelfareFragment.getAdHelper(owner.fragment) != null) {
                GameWelfareFragment.getAdHelper(owner.fragment).onAdFailed();
            }
        }, 400);
    }

}

/*
 * Shows the game welfare H5 page as a fragment by giving BaseH5Fragment its address and the
 * listeners for its videos, banners and gift popups. Each listener gets its own host wrapping this
 * fragment, so the listeners reach the fragment only through that host.
 */
package com.zalsanor.novel.ui.game;

import com.zalsanor.novel.bean.Giftjson;
import com.zalsanor.novel.ui.custom.BaseH5Fragment;

import api.request.AppConstants;
import app.advert.AdListener;
import app.advert.BannerListener;
import app.game.callback.GameWelfareAction;
import app.game.callback.GameWelfareAdListener;
import app.game.callback.GameWelfareBannerListener;
import app.novel.core.ui.dialog.PopupListener;

/**
 * The game welfare H5 page (game_welfare) as a fragment. The page and its bridge are
 * BaseH5Fragment's; its videos, banners and gift popups answer through the GameWelfare* listeners,
 * which use BaseH5Fragment's statics through this class.
 */
public class GameWelfareFragment extends BaseH5Fragment {

    /**
     * Appended directly to BASE_URL with no separator added, so the address is BASE_URL followed
     * by "game_welfare".
     */
    public static final String PAGE = "game_welfare";

    public static GameWelfareFragment newInstance() {
        return new GameWelfareFragment();
    }

    /** What the page's listeners hold on to. */
    public static class GameWelfareHost {
        public final GameWelfareFragment fragment;

        public GameWelfareHost(GameWelfareFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public String getPageUrl() {
        return AppConstants.BASE_URL + PAGE;
    }

    @Override
    protected AdListener createAdListener() {
        // A new host is made on each call, so the ad, banner and gift listeners never share a host
        // object.
        return new GameWelfareAdListener(new GameWelfareHost(this));
    }

    @Override
    protected BannerListener createBannerListener() {
        return new GameWelfareBannerListener(new GameWelfareHost(this));
    }

    @Override
    protected PopupListener createGiftListener(Giftjson gift) {
        // The gift is passed along with the host, so each gift popup gets its own listener bound
        // to that gift.
        return new GameWelfareAction(new GameWelfareHost(this), gift);
    }
}

package com.zalsanor.novel.ui.home;

import android.os.Handler;
import android.text.TextUtils;

import com.zalsanor.novel.bean.Giftjson;
import com.zalsanor.novel.ui.custom.BaseH5Fragment;

import api.request.AppConstants;
import app.advert.AdListener;
import app.advert.BannerListener;
import app.novel.core.ui.dialog.PopupListener;
import app.home.AdCloseCallback;
import app.home.GiftPopupCallback;
import app.home.VoicePlayCallback;

/**
 * The game tab: the game_center H5 page. The page and its bridge are BaseH5Fragment's; its videos,
 * banners and gift popups answer through AdCloseCallback, VoicePlayCallback and
 * GiftPopupCallback.
 * <p>
 * MainActivity hands it a game to open through handleAction: the page's handleAction(type) is
 * called at once when the page has loaded, else once it has (the tab is about to be shown).
 */
public class VoiceFragment extends BaseH5Fragment {

    public static final String PAGE = "game_center";
    /** The page function told which game or section to open. */
    public static final String JS_HANDLE_ACTION = "handleAction";

    public static VoiceFragment newInstance() {
        return new VoiceFragment();
    }

    /** What the tab's listeners hold on to. */
    public static class VoiceListener {
        public final VoiceFragment fragment;

        public VoiceListener(VoiceFragment fragment) {
            this.fragment = fragment;
        }
    }

    // ---------------------------------------------------------------- statics the listeners call

    /** The main-thread handler the tab's delayed work runs on. */
    public static Handler getHandler(VoiceFragment fragment) {
        return fragment.handler;
    }

    /** The gift popup has closed itself: it is no longer the one on screen. */
    public static void onGiftPopupClosed(VoiceFragment fragment) {
        if (fragment != null) {
            fragment.currentPopup = null;
        }
    }

    // ---------------------------------------------------------------- the tab

    @Override
    public String getPageUrl() {
        return AppConstants.BASE_URL + PAGE;
    }

    /** Opens the game or section in the page (at once when it has loaded, else once it has). */
    public void handleAction(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        runWhenLoaded(jsCall(JS_HANDLE_ACTION, new String[]{type}));
    }

    @Override
    protected AdListener createAdListener() {
        return new AdCloseCallback(new VoiceListener(this));
    }

    @Override
    protected BannerListener createBannerListener() {
        return new VoicePlayCallback(new VoiceListener(this));
    }

    @Override
    protected PopupListener createGiftListener(Giftjson gift) {
        return new GiftPopupCallback(new VoiceListener(this), gift);
    }
}

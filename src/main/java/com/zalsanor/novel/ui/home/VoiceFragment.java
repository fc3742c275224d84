package com.zalsanor.novel.ui.home;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.zalsanor.novel.bean.Giftjson;
import com.zalsanor.novel.ui.custom.BaseH5Fragment;

import api.request.AppConstants;
import app.advert.AdListener;
import app.advert.BannerListener;
import app.novel.core.ui.dialog.PopupListener;
import j.g.a.home.AdCloseCallback;
import j.g.a.home.GiftPopupCallback;
import j.g.a.home.VoicePlayCallback;

/**
 * The game tab: the game_center H5 page. The page and its bridge are BaseH5Fragment's; its videos,
 * banners and gift popups answer through AdCloseCallback, VoicePlayCallback and
 * GiftPopupCallback.
 * <p>
 * MainActivity hands it a game to open: handleAction while the tab is on screen (the page's
 * handleAction(type) is called at once), playGame before switching to it (the call waits until
 * the page has loaded).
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

    /** The banner area under the page, under the names the tab's listeners use. */
    public static class AdContainer extends AdHelper {

        public AdContainer(BaseH5Fragment owner, FrameLayout container) {
            super(owner, container);
        }

        public void showAdView(View adView) {
            onAdShown(adView);
        }

        public void onAdError() {
            onAdFailed();
        }
    }

    // ---------------------------------------------------------------- statics the listeners call

    /** Tells the page a reward video's result: "true" after a close, "false" after an error. */
    public static void notifyVideoResult(VoiceFragment fragment, String result) {
        notifyAdResult(fragment, result);
    }

    /** The main-thread handler the tab's delayed work runs on. */
    public static Handler getHandler(VoiceFragment fragment) {
        return fragment.handler;
    }

    /** The banner area; null before the page's view exists. */
    public static AdContainer getAdContainer(VoiceFragment fragment) {
        AdHelper helper = getAdHelper(fragment);
        return helper instanceof AdContainer ? (AdContainer) helper : null;
    }

    /** The gift popup has closed itself: it is no longer the one on screen. */
    public static void onGiftPopupClosed(VoiceFragment fragment) {
        if (fragment != null) {
            fragment.currentPopup = null;
        }
    }

    /** Carries out the follow-up action the gift named. */
    public static void handlePopType(VoiceFragment fragment, String popType) {
        showPopup(fragment, popType);
    }

    // ---------------------------------------------------------------- the tab

    @Override
    public String getPageUrl() {
        return AppConstants.BASE_URL + PAGE;
    }

    /** Opens the game or section in the page on screen (at once when it has loaded). */
    public void handleAction(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        runWhenLoaded(jsCall(JS_HANDLE_ACTION, new String[]{type}));
    }

    /** Opens the game or section once the page has loaded (the tab is about to be shown). */
    public void playGame(String type) {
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

    @Override
    protected AdHelper createAdHelper(FrameLayout container) {
        return new AdContainer(this, container);
    }
}

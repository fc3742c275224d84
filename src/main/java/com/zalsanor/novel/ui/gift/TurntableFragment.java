/*
 * Serves the lucky-wheel H5 page as a main-screen fragment. It supplies the page address, and it
 * hands BaseH5Fragment the listeners for the page's ads, banners and gifts. Each listener gets its
 * own TurntableHost, which points back to this fragment.
 */
package com.zalsanor.novel.ui.gift;

import com.zalsanor.novel.bean.Giftjson;
import com.zalsanor.novel.ui.custom.BaseH5Fragment;

import api.request.AppConstants;
import app.advert.AdListener;
import app.advert.BannerListener;
import app.gift.activity.TurntableAction;
import app.gift.activity.TurntableAdListener;
import app.gift.activity.TurntableBannerListener;
import app.novel.core.ui.dialog.PopupListener;

/**
 * The lucky wheel (the activity_turntable H5 page) as a main-screen fragment. The page and its
 * bridge are BaseH5Fragment's; its videos, banners and gift popups answer through the Turntable*
 * listeners, which use BaseH5Fragment's statics (closePopup, showPopup, notifyAdResult,
 * getContentView, getAdHelper) through this class.
 */
public class TurntableFragment extends BaseH5Fragment {

    public static final String PAGE = "activity_turntable";

    public static TurntableFragment newInstance() {
        return new TurntableFragment();
    }

    /** What the wheel's listeners hold on to. */
    public static class TurntableHost {
        public final TurntableFragment fragment;

        public TurntableHost(TurntableFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public String getPageUrl() {
        // Joins the base address and the page name directly, with no separator added here. The
        // base URL must therefore end where the page name can follow.
        return AppConstants.BASE_URL + PAGE;
    }

    @Override
    protected AdListener createAdListener() {
        // A new host is made on every call, so the listeners never share one; they only share the
        // fragment it points to.
        return new TurntableAdListener(new TurntableHost(this));
    }

    @Override
    protected BannerListener createBannerListener() {
        return new TurntableBannerListener(new TurntableHost(this));
    }

    @Override
    protected PopupListener createGiftListener(Giftjson gift) {
        // The gift the page asked about travels with the host into the action that answers the
        // popup.
        return new TurntableAction(new TurntableHost(this), gift);
    }
}

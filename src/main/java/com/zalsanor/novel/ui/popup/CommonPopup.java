/*
 * Binds fixed constructor texts to the popup_common views in onCreate. Until then every view field
 * is null, so setHideClose and showAd only record state that onCreate applies. Subclasses supply
 * their own texts and may override the two click hooks. An advert waits in pendingAd until the
 * views exist, and a later hideAd cancels it. Either click dismisses first, then calls the
 * listener if one is set.
 */
package com.zalsanor.novel.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.zalsanor.novel.R;

import app.novel.core.ui.dialog.PopupListener;

/**
 * The app's centred message popup: a title, a text, one button, a close icon and an advert area
 * under the text. Each button dismisses the popup, then tells the listener (confirm or close).
 * The advert area stays hidden until showAd hands it an advert view; getAdvertWidth is the width
 * an advert for it should have.
 * <p>
 * The other popups of this package are this popup with their own texts.
 */
@SuppressLint("ViewConstructor")
public class CommonPopup extends CenterPopupView {

    public final String title;
    public final String button;
    public final CharSequence content;
    /** The popup's kind as the caller names it ("0" for a plain message). */
    public final String type;

    public PopupListener popupListener;
    /**
     * Read in onCreate, so a value set before the views exist still applies.
     */
    public boolean hideClose;

    public TextView titleView;
    public TextView contentView;
    public TextView confirmView;
    public ImageView closeView;
    public FrameLayout adContainer;

    /**
     * An advert handed to showAd before onCreate; onCreate clears it whether or not it was
     * attached.
     */
    private View pendingAd;
    /**
     * Set by hideAd and cleared by showAd, so whichever of the two came last before onCreate
     * decides whether the pending advert shows.
     */
    private boolean adHidden;

    public CommonPopup(Context context, String title, String button, CharSequence content, String type) {
        super(context);
        // A null title becomes empty, which onCreate turns into a hidden title view.
        this.title = title == null ? "" : title;
        // Null or empty falls back to the default label, so the button is never blank.
        this.button = TextUtils.isEmpty(button) ? "我知道了" : button;
        this.content = content == null ? "" : content;
        this.type = type;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_common;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.tv_popup_title);
        contentView = findViewById(R.id.tv_popup_content);
        confirmView = findViewById(R.id.tv_popup_confirm);
        closeView = findViewById(R.id.iv_popup_close);
        adContainer = findViewById(R.id.fl_popup_ad);

        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        if (contentView != null) {
            contentView.setText(content);
            contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
        if (confirmView != null) {
            confirmView.setText(button);
            confirmView.setOnClickListener(v -> onConfirmClicked());
        }
        if (closeView != null) {
            closeView.setVisibility(hideClose ? View.GONE : View.VISIBLE);
            closeView.setOnClickListener(v -> onCloseClicked());
        }
        if (adContainer != null) {
            // Starts hidden; only attachAd makes it visible, so an empty area never takes space.
            adContainer.setVisibility(View.GONE);
            if (pendingAd != null && !adHidden) {
                attachAd(pendingAd);
            }
        }
        // From here on the container exists, so later adverts go straight through showAd.
        pendingAd = null;
    }

    public void setPopupListener(PopupListener listener) {
        this.popupListener = listener;
    }

    /** Hides the close icon, so the button is the only way out. */
    public void setHideClose(boolean hide) {
        this.hideClose = hide;
        if (closeView != null) {
            closeView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /** The confirm button: dismiss, then the listener's onConfirm. */
    protected void onConfirmClicked() {
        dismiss();
        if (popupListener != null) {
            popupListener.onConfirm();
        }
    }

    /** The close icon: dismiss, then the listener's onClose. */
    protected void onCloseClicked() {
        dismiss();
        if (popupListener != null) {
            popupListener.onClose();
        }
    }

    /** The width, in pixels, an advert for this popup should have. */
    public int getAdvertWidth() {
        // Before layout the container is 0 wide; the estimate is then 80% of the screen width,
        // e.g. 1080 px gives 864.
        if (adContainer != null && adContainer.getWidth() > 0) {
            return adContainer.getWidth();
        }
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }

    /** Shows the advert view in the advert area. */
    public void showAd(View adView) {
        if (adView == null) {
            return;
        }
        adHidden = false;
        if (adContainer == null) {
            // No views yet: only the latest advert is kept, and onCreate attaches it.
            pendingAd = adView;
            return;
        }
        attachAd(adView);
    }

    /** Empties and hides the advert area. */
    public void hideAd() {
        adHidden = true;
        pendingAd = null;
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    private void attachAd(View adView) {
        // A view may have only one parent and addView throws otherwise, so the advert first leaves
        // any earlier parent, such as another popup.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Replaces any earlier advert, so the area holds at most one.
        adContainer.removeAllViews();
        adContainer.addView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adContainer.setVisibility(View.VISIBLE);
    }
}

/*
 * A non-cancellable dialog that shows a reward amount, a confirm button and a banner ad container.
 * initView fills the views and routes the button to the RewardCallback. initData clears the window
 * background and schedules the banner request, and the banner listener can place an ad through
 * setAdView. Because initData uses adContainer, it relies on initView having run first.
 */
package com.zalsanor.novel.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalsanor.novel.R;
import com.meis.base.mei.base.BaseDialog;

import app.advert.BannerAdManager;
import app.dialog.callback.RewardDialogBannerListener;

public class RewardDialog extends BaseDialog {

    public TextView sumView;
    public TextView knowButton;
    public Activity activity;
    public int sum;
    public RewardCallback rewardListener;
    public FrameLayout adContainer;

    public RewardDialog(Activity activity, int sum, RewardCallback listener) {
        super();
        this.activity = activity;
        this.sum = sum;
        this.rewardListener = listener;
    }


    /**
     * Only works after initView has found adContainer; replaces any ad already shown.
     */
    public void setAdView(View adView) {
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Together with setCancelable(false) in initView, neither an outside touch nor back closes
        // the dialog; only the callback can.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reward;
    }

    @Override
    public void initView() {
        sumView = getView().findViewById(R.id.tvSum);
        knowButton = getView().findViewById(R.id.tvKnow);
        adContainer = getView().findViewById(R.id.advert_container);
        knowButton.setText("我知道了");
        // Appending "" turns the int into text; for example 50 shows as "50".
        sumView.setText(sum + "");
        // The button does not dismiss; the callback gets this dialog and decides when to close it.
        knowButton.setOnClickListener(view -> rewardListener.onKnow(this));
        setCancelable(false);
    }

    @Override
    public void initData() {
        Window window = getDialog().getWindow();
        // A transparent window background, so only the layout's own shapes show.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Needs adContainer from initView. The banner is requested 200 ms later, on the container's
        // message queue.
        adContainer.postDelayed(() -> BannerAdManager.getInstance().showBanner(activity, new RewardDialogBannerListener(this)), 200);
    }


    public interface RewardCallback {
        void onKnow(BaseDialog dialog);
    }
}

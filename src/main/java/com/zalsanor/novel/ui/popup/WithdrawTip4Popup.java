/*
 * Builds the title from the withdrawal's amount and the content from its task text, and keeps a
 * second, typed listener. When that listener is set, confirm skips the base onConfirm and hands
 * over the amount instead. Without it, the base behaviour applies.
 */
package com.zalsanor.novel.ui.popup;

import android.annotation.SuppressLint;

import androidx.fragment.app.FragmentActivity;

import com.zalsanor.novel.bean.WithdrawJson;

import lib.app.core.ui.popup.WithdrawPopupListener;

/**
 * The sign-in withdrawal prompt: the amount ("{value}元") over the task text (which WeChat the
 * money goes to, or a request to choose one). Confirm dismisses and passes the amount to the
 * listener's onConfirm(String).
 */
@SuppressLint("ViewConstructor")
public class WithdrawTip4Popup extends CommonPopup {

    public final WithdrawJson withdraw;
    public WithdrawPopupListener withdrawListener;

    public WithdrawTip4Popup(FragmentActivity activity, WithdrawJson withdraw) {
        super(activity, titleOf(withdraw), "确定", withdraw == null ? "" : withdraw.getTask(), "withdraw_tip4");
        this.withdraw = withdraw;
    }

    private static String titleOf(WithdrawJson withdraw) {
        // A missing withdrawal or an empty amount gives the plain title; an amount of "10" gives
        // "10元".
        if (withdraw == null || withdraw.getValue() == null || withdraw.getValue().isEmpty()) {
            return "提现";
        }
        return withdraw.getValue() + "元";
    }

    public void setPopupListener(WithdrawPopupListener listener) {
        this.withdrawListener = listener;
        // Also registered as the base listener, so the close icon still reaches its onClose.
        super.setPopupListener(listener);
    }

    @Override
    protected void onConfirmClicked() {
        if (withdrawListener == null) {
            super.onConfirmClicked();
            return;
        }
        dismiss();
        withdrawListener.onConfirm(withdraw == null ? "" : withdraw.getValue());
    }
}

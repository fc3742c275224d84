/*
 * Shows the caller's message with fixed texts; reaching the task page depends on the listener's
 * onConfirm, and the popup just dismisses.
 */
package com.zalsanor.novel.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * "提现提示": a withdrawal that needs tasks done first; the button leads to tasks.
 */
@SuppressLint("ViewConstructor")
public class WithdrawTip1Popup extends CommonPopup {

    public WithdrawTip1Popup(Context context, String message) {
        super(context, "提现提示", "去做任务", message, "withdraw_tip1");
    }
}

/*
 * Shows the caller's balance message with fixed texts; only the listener's onConfirm leads
 * anywhere on confirm.
 */
package com.zalsanor.novel.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * "余额不足": not enough balance to withdraw; the button leads to tasks.
 */
@SuppressLint("ViewConstructor")
public class LackBalancePopup extends CommonPopup {

    public LackBalancePopup(Context context, String message) {
        super(context, "余额不足", "去赚钱", message, "lack_balance");
    }
}

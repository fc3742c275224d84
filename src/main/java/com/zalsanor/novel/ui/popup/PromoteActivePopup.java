/*
 * Shows the caller's message under fixed texts; the popup itself only dismisses, and any move to
 * welfare comes from the listener's onConfirm.
 */
package com.zalsanor.novel.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * "提升活跃度": asks the user to raise their activity level; the button leads to welfare.
 */
@SuppressLint("ViewConstructor")
public class PromoteActivePopup extends CommonPopup {

    public PromoteActivePopup(Context context, String message) {
        super(context, "提升活跃度", "去提升", message, "promote_active");
    }
}

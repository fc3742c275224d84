/*
 * Shows the caller's tip with a fixed title and button; opening the invite page is left to the
 * listener's onConfirm.
 */
package com.zalsanor.novel.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * "邀请好友": a tip about inviting friends; the button leads to the invite page.
 */
@SuppressLint("ViewConstructor")
public class InviteTipPopup extends CommonPopup {

    public InviteTipPopup(Context context, String message) {
        super(context, "邀请好友", "去邀请", message, "invite_tip");
    }
}

/*
 * Shows the caller's failure reason under a fixed title; a null or empty reason hides the text
 * area.
 */
package com.zalsanor.novel.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * "邀请失败": an invitation that did not count, with the reason.
 */
@SuppressLint("ViewConstructor")
public class InviteFailPopup extends CommonPopup {

    public InviteFailPopup(Context context, String message) {
        super(context, "邀请失败", "我知道了", message, "invite_fail");
    }
}

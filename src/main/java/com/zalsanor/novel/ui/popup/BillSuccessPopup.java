package com.zalsanor.novel.ui.popup;

import android.annotation.SuppressLint;
import android.app.Activity;

/**
 * "提现成功": the server's text about the withdrawal; the button leads on to earning more (a new
 * user is invited to watch videos).
 */
@SuppressLint("ViewConstructor")
public class BillSuccessPopup extends CommonPopup {

    public final boolean isNewUser;

    public BillSuccessPopup(Activity activity, boolean isNewUser, String message) {
        super(activity, "提现成功", isNewUser ? "去看视频赚更多" : "继续赚钱", message, "bill_success");
        this.isNewUser = isNewUser;
    }
}

package com.zalsanor.novel.ui.popup;

import android.annotation.SuppressLint;
import android.app.Activity;

/**
 * "提现失败": the server's reason; the button leads on to earning more.
 */
@SuppressLint("ViewConstructor")
public class BillFailPopup extends CommonPopup {

    public BillFailPopup(Activity activity, String message) {
        super(activity, "提现失败", "去赚钱", message, "bill_fail");
    }
}

/*
 * Shows a server tip in the shared popup after removing every "TIPS" marker and trimming the
 * surrounding whitespace; the fixed button only dismisses.
 */
package com.zalsanor.novel.ui.popup;

import android.annotation.SuppressLint;
import android.app.Activity;

/**
 * A withdrawal the server turned down with a tip (its text carries the "TIPS" marker): the tip
 * alone, without the marker, and a button that only closes the popup.
 */
@SuppressLint("ViewConstructor")
public class BillTipsPopup extends CommonPopup {

    public BillTipsPopup(Activity activity, String message) {
        super(activity, "温馨提示", "我知道了", stripMarker(message), "bill_tips");
    }

    /**
     * A null message becomes "", which the shared popup hides; "TIPS Try later" becomes "Try
     * later".
     */
    static String stripMarker(String message) {
        return message == null ? "" : message.replace("TIPS", "").trim();
    }
}

/*
 * Shows the caller's rules text under a fixed title; the button only dismisses unless a listener
 * is set.
 */
package com.zalsanor.novel.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * "活动规则": the rules of an activity; the button only closes it.
 */
@SuppressLint("ViewConstructor")
public class RulesPopup extends CommonPopup {

    public RulesPopup(Context context, String message) {
        super(context, "活动规则", "我知道了", message, "rules");
    }
}

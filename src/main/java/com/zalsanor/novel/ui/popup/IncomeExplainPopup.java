/*
 * Shows the caller's income explanation under a fixed title and button; a null message leaves only
 * those two.
 */
package com.zalsanor.novel.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * "收益说明": how income is counted; the button only closes it.
 */
@SuppressLint("ViewConstructor")
public class IncomeExplainPopup extends CommonPopup {

    public IncomeExplainPopup(Context context, String message) {
        super(context, "收益说明", "我知道了", message, "income_explain");
    }
}

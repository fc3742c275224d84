/*
 * Builds the reward text from the amount and an optional second line, then hands it to the shared
 * popup. For example, value "50" with an empty extra gives a single line. The raw amount stays
 * readable in value.
 */
package com.zalsanor.novel.ui.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

/**
 * The reward for reading a notice: "恭喜获得 {value} 金币", with the extra text under it when
 * there is one.
 */
@SuppressLint("ViewConstructor")
public class OpenNoticePopup extends CommonPopup {

    public final String value;

    public OpenNoticePopup(Activity activity, String value, String extra) {
        super(activity, "阅读奖励", "我知道了",
                "恭喜获得 " + (value == null ? "" : value) + " 金币" + (TextUtils.isEmpty(extra) ? "" : "\n" + extra),
                "open_notice");
        this.value = value;
    }
}

/*
 * Puts fixed exit-prompt texts on the shared popup; the caller's listener decides what confirm
 * does.
 */
package com.zalsanor.novel.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Asks before leaving the app; confirm means leave.
 */
@SuppressLint("ViewConstructor")
public class ExitPopup extends CommonPopup {

    public ExitPopup(Context context) {
        super(context, "确定要退出吗？", "退出", "今天的奖励还没领完哦", "exit");
    }
}

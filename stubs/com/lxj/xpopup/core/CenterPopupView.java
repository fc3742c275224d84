// Stand-in for the XPopup library (not served): a popup whose content sits in the middle of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/** The content is centred and at most 86% of the screen width wide. */
public class CenterPopupView extends BasePopupView {

    /** Holds the inflated layout. */
    protected FrameLayout centerPopupContainer;

    public CenterPopupView(@NonNull Context context) {
        super(context);
        contentGravity = Gravity.CENTER;
        centerPopupContainer = container;
    }

    @Override
    int maxContentWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.86f);
    }
}

// Stand-in for the XPopup library (not served): a popup whose content sits at the bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/** The content spans the screen width at the bottom, at most getMaxHeight() tall when that is set. */
public class BottomPopupView extends BasePopupView {

    /** Holds the inflated layout. */
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(@NonNull Context context) {
        super(context);
        // Only the position and full width are set in this stub, unlike XPopup's bottom popup,
        // which also slides its content up from the bottom edge and lets the user drag it down to
        // close it.
        contentGravity = Gravity.BOTTOM;
        bottomPopupContainer = container;
    }

    @Override
    int contentWidth() {
        return LayoutParams.MATCH_PARENT;
    }
}

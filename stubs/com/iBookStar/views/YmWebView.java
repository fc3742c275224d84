// Stand-in for the reading SDK's book-store web view (not served): a plain frame; the store has no content here.
package com.iBookStar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YmWebView extends FrameLayout {

    public YmWebView(Context context) {
        super(context);
    }

    public YmWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Swipe gestures are not handled by this view, so there is nothing to turn off. */
    public void disableSwiperTouch() {
    }

    /** Opens the store page: it is an empty page painted in the configured title bar colour. */
    public void openBookStore() {
        setBackgroundColor(YmConfig.titleBarBackgroundColor);
    }
}

/*
 * Extends the home feed so that, after the normal view setup, the reading-reward ring is moved
 * into a GoldLayout placed exactly where the ring was. GoldLayout is a FrameLayout that records a
 * resting x and y in pixels, each -1 until set.
 */
package com.zalsanor.novel.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The home feed with the reading-reward ring in a GoldLayout, which keeps the ring's resting
 * place (the default start point) once set.
 */
public class PureHomeFragment extends HomeFragment {

    public GoldLayout goldLayout;

    /**
     * Returns null until initViews has wrapped the ring.
     */
    public static GoldLayout getGoldLayoutView(PureHomeFragment fragment) {
        return fragment.goldLayout;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Without a ring, or with a ring not inside a ViewGroup, no wrapper is made and goldLayout
        // stays null.
        if (countDownView == null || !(countDownView.getParent() instanceof ViewGroup)) {
            return;
        }
        // The ring moves into a GoldLayout at the same place in the layout.
        ViewGroup parent = (ViewGroup) countDownView.getParent();
        // The index and layout params are read before removal, so the wrapper takes the ring's
        // exact slot and parameters in the parent.
        int index = parent.indexOfChild(countDownView);
        ViewGroup.LayoutParams params = countDownView.getLayoutParams();
        parent.removeView(countDownView);
        goldLayout = new GoldLayout(view.getContext());
        // The ring keeps its width and height inside the wrapper, but its other layout params
        // (margins, gravity, rules) now apply to the wrapper instead.
        goldLayout.addView(countDownView, new FrameLayout.LayoutParams(params.width, params.height));
        parent.addView(goldLayout, index, params);
    }

    /** A frame holding the ring; its resting place is (defaultStartWidth, defaultStartHeight) in its parent, in pixels. */
    public static class GoldLayout extends FrameLayout {
        /**
         * -1 marks a coordinate that has not been set.
         */
        private int defaultStartWidth = -1;
        private int defaultStartHeight = -1;

        public GoldLayout(Context context) {
            super(context);
        }

        /** The resting y (the "start height"), in pixels within the parent. */
        public void setDefaultStartHeight(int y) {
            defaultStartHeight = y;
        }

        /** The resting x (the "start width"), in pixels within the parent. */
        public void setDefaultStartWidth(int x) {
            defaultStartWidth = x;
        }
    }
}

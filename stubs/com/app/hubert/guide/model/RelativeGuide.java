// Stand-in for the NewbieGuide library (not served): a layout shown beside a highlight.
package com.app.hubert.guide.model;

/** The layout is placed on the given side (Gravity.TOP, BOTTOM, LEFT or RIGHT) of the highlight. */
public class RelativeGuide {

    final int layoutId;
    final int gravity;

    public RelativeGuide(int layoutId, int gravity) {
        this.layoutId = layoutId;
        this.gravity = gravity;
    }
}

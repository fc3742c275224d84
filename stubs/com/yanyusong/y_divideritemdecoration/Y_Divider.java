// Stand-in for the Y_Divider library (not served): the divider lines around one item.
package com.yanyusong.y_divideritemdecoration;

/** One line per side of an item; built with {@link Y_DividerBuilder}. */
public class Y_Divider {

    /** A divider line on one side: shown or not, colour, width and the paddings at its two ends (dp). */
    public static final class Line {
        public final boolean show;
        public final int color;
        public final float widthDp;
        public final float startPaddingDp;
        public final float endPaddingDp;

        Line(boolean show, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
            this.show = show;
            this.color = color;
            this.widthDp = widthDp;
            this.startPaddingDp = startPaddingDp;
            this.endPaddingDp = endPaddingDp;
        }

        static final Line NONE = new Line(false, 0, 0f, 0f, 0f);
    }

    public final Line left;
    public final Line top;
    public final Line right;
    public final Line bottom;

    Y_Divider(Line left, Line top, Line right, Line bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}

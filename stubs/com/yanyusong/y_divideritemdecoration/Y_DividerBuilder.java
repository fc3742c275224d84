// Stand-in for the Y_Divider library (not served): builds a divider description.
package com.yanyusong.y_divideritemdecoration;

/**
 * Each side setter takes (show, colour, width dp, start padding dp, end padding dp);
 * create() builds the {@link Y_Divider}.
 */
public class Y_DividerBuilder {

    private Y_Divider.Line left = Y_Divider.Line.NONE;
    private Y_Divider.Line top = Y_Divider.Line.NONE;
    private Y_Divider.Line right = Y_Divider.Line.NONE;
    private Y_Divider.Line bottom = Y_Divider.Line.NONE;

    /** Bottom line. */
    public Y_DividerBuilder setBottomSideLine(boolean show, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottom = new Y_Divider.Line(show, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    /** Left line. */
    public Y_DividerBuilder setLeftSideLine(boolean show, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        left = new Y_Divider.Line(show, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    /** Right line. */
    public Y_DividerBuilder setRightSideLine(boolean show, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        right = new Y_Divider.Line(show, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    /** Top line. */
    public Y_DividerBuilder setTopSideLine(boolean show, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        top = new Y_Divider.Line(show, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_Divider create() {
        return new Y_Divider(left, top, right, bottom);
    }
}

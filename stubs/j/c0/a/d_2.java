// Stand-in for the Y_Divider library (not served, short names kept): builds a divider description.
package j.c0.a;

/**
 * Each side setter takes (show, colour, width dp, start padding dp, end padding dp):
 * a = bottom, b = left, c = right, d = top; a() builds the {@link c_2}.
 */
public class d_2 {

    private c_2.Line left = c_2.Line.NONE;
    private c_2.Line top = c_2.Line.NONE;
    private c_2.Line right = c_2.Line.NONE;
    private c_2.Line bottom = c_2.Line.NONE;

    /** Bottom line. */
    public d_2 a(boolean show, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottom = new c_2.Line(show, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    /** Left line. */
    public d_2 b(boolean show, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        left = new c_2.Line(show, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    /** Right line. */
    public d_2 c(boolean show, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        right = new c_2.Line(show, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    /** Top line. */
    public d_2 d(boolean show, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        top = new c_2.Line(show, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public c_2 a() {
        return new c_2(left, top, right, bottom);
    }
}

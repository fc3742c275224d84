// Stand-in for the NewbieGuide library (not served, short names kept): a layout shown beside a highlight.
package j.c.a.a.g;

/** The layout is placed on the given side (Gravity.TOP, BOTTOM, LEFT or RIGHT) of the highlight. */
public class e_2 {

    final int layoutId;
    final int gravity;

    public e_2(int layoutId, int gravity) {
        this.layoutId = layoutId;
        this.gravity = gravity;
    }
}

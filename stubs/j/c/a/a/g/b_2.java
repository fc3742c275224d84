// Stand-in for the NewbieGuide library (not served, short names kept): options of one highlight.
package j.c.a.a.g;

import android.view.View;

/** b_2.a() starts a builder; its a(listener) sets what a tap on the highlight does; a() builds. */
public class b_2 {

    final View.OnClickListener onClickListener;

    private b_2(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private View.OnClickListener onClickListener;

        /** Called with the highlighted view when the highlight is tapped. */
        public Builder a(View.OnClickListener listener) {
            onClickListener = listener;
            return this;
        }

        public b_2 a() {
            return new b_2(onClickListener);
        }
    }
}

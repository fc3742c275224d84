// Stand-in for the NewbieGuide library (not served, short names kept): one page of a guide.
package j.c.a.a.g;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

/** k() makes a page; a(...) adds highlighted views; a/b(Animation) set the enter/exit animations. */
public class a {

    final List<Highlight> highlights = new ArrayList<>();
    Animation enterAnimation;
    /** Kept; the page is removed at once. */
    Animation exitAnimation;

    static final class Highlight {
        final View view;
        final HighLight.Shape shape;
        final e_2 relativeGuide;
        final b_2 options;

        Highlight(View view, HighLight.Shape shape, e_2 relativeGuide, b_2 options) {
            this.view = view;
            this.shape = shape;
            this.relativeGuide = relativeGuide;
            this.options = options;
        }
    }

    public static a k() {
        return new a();
    }

    /** Highlights the view, with its tap listener in options. */
    public a a(View view, b_2 options) {
        highlights.add(new Highlight(view, HighLight.Shape.RECTANGLE, null, options));
        return this;
    }

    public a a(View view) {
        highlights.add(new Highlight(view, HighLight.Shape.RECTANGLE, null, null));
        return this;
    }

    /** Highlights the view and shows the guide's layout beside it. */
    public a a(View view, HighLight.Shape shape, e_2 relativeGuide) {
        highlights.add(new Highlight(view, shape, relativeGuide, null));
        return this;
    }

    public a a(Animation enter) {
        enterAnimation = enter;
        return this;
    }

    public a b(Animation exit) {
        exitAnimation = exit;
        return this;
    }

    /**
     * Builds the view of this page, to be laid over the whole screen; a tap outside every
     * highlight with a listener runs onBackgroundTap.
     */
    public View buildOverlay(Context context, Runnable onBackgroundTap) {
        GuidePageView view = new GuidePageView(context, this, onBackgroundTap);
        if (enterAnimation != null) {
            view.startAnimation(enterAnimation);
        }
        return view;
    }
}

// Stand-in for the NewbieGuide library (not served): one page of a guide.
package com.app.hubert.guide.model;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * newInstance() makes a page; addHighLight / addHighLightWithOptions add highlighted views;
 * setEnterAnimation / setExitAnimation set the animations.
 */
public class GuidePage {

    final List<Highlight> highlights = new ArrayList<>();
    Animation enterAnimation;
    /** Kept; the page is removed at once. */
    Animation exitAnimation;

    static final class Highlight {
        final View view;
        final HighLight.Shape shape;
        final RelativeGuide relativeGuide;
        final HighlightOptions options;

        Highlight(View view, HighLight.Shape shape, RelativeGuide relativeGuide, HighlightOptions options) {
            this.view = view;
            this.shape = shape;
            this.relativeGuide = relativeGuide;
            this.options = options;
        }
    }

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** Highlights the view, with its tap listener in options. */
    public GuidePage addHighLightWithOptions(View view, HighlightOptions options) {
        highlights.add(new Highlight(view, HighLight.Shape.RECTANGLE, null, options));
        return this;
    }

    public GuidePage addHighLight(View view) {
        highlights.add(new Highlight(view, HighLight.Shape.RECTANGLE, null, null));
        return this;
    }

    /** Highlights the view and shows the guide's layout beside it. */
    public GuidePage addHighLight(View view, HighLight.Shape shape, RelativeGuide relativeGuide) {
        highlights.add(new Highlight(view, shape, relativeGuide, null));
        return this;
    }

    public GuidePage setEnterAnimation(Animation enter) {
        enterAnimation = enter;
        return this;
    }

    public GuidePage setExitAnimation(Animation exit) {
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

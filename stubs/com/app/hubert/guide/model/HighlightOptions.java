// Stand-in for the NewbieGuide library (not served): options of one highlight.
package com.app.hubert.guide.model;

import android.view.View;

/**
 * Made with a Builder: its setOnClickListener sets what a tap on the highlight does; build()
 * builds.
 */
public class HighlightOptions {

    final View.OnClickListener onClickListener;

    private HighlightOptions(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public static class Builder {
        private View.OnClickListener onClickListener;

        /** Called with the highlighted view when the highlight is tapped. */
        public Builder setOnClickListener(View.OnClickListener listener) {
            onClickListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return new HighlightOptions(onClickListener);
        }
    }
}

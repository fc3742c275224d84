// Stand-in for the NewbieGuide library (not served): a highlighted area of a guide page.
package com.app.hubert.guide.model;

public interface HighLight {

    /** Outline of the highlighted area. */
    enum Shape {
        /**
         * Only RECTANGLE exists here; NewbieGuide's Shape also has CIRCLE, OVAL and
         * ROUND_RECTANGLE.
         */
        RECTANGLE
    }
}

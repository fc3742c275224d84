// Stand-in for the NewbieGuide library (not served): guide page change listener.
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {

    /** The page at this index (from 0) is now shown. */
    void onPageChanged(int page);
}

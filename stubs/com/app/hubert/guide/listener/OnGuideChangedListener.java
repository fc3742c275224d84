// Stand-in for the NewbieGuide library (not served): guide shown / removed listener.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {

    /** The guide was shown. */
    void onShowed(Controller controller);

    /** The guide was removed. */
    void onRemoved(Controller controller);
}

// Stand-in for the Pangle ad SDK's express feed ad (not served).
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** A loaded feed ad; its view is placed in the host's layout. */
public interface TTNativeExpressAd {

    /**
     * Only getExpressAdView is declared here; Pangle's TTNativeExpressAd also has render() and
     * destroy(), among others.
     */
    View getExpressAdView();
}

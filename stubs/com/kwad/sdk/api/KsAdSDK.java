// Stand-in for the Kuaishou ad SDK's entry point (not served): loads succeed with an empty content page.
package com.kwad.sdk.api;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = StandInContentPage::new;

    private KsAdSDK() {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}

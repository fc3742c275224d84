// Stand-in for the Kuaishou ad SDK's load manager (not served).
package com.kwad.sdk.api;

public interface KsLoadManager {

    /** Returns a content page for the scene; loading always succeeds. */
    KsContentPage loadContentPage(KsScene scene);
}

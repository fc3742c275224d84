// Stand-in for the NewbieGuide library (not served): the entry point.
package com.app.hubert.guide;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

/** with(fragment) starts a guide builder over the fragment's activity. */
public final class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}

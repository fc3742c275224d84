// Stand-in for the Umeng share SDK's image media (not served): keeps the image address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    /**
     * Context is ignored here.
     */
    public UMImage(Context context, String url) {
        this.url = url;
    }
}

// Stand-in for the picture selector's image loading hook (library not served).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/** Loads an image into a view for the gallery. */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}

// Stand-in for the picture selector's cache cleaner (library not served).
package com.luck.picture.lib.tools;

import android.content.Context;

/**
 * Clears the selector's cache. This selector makes no copies, crops or compressed files, so
 * there is no cache and nothing is deleted.
 */
public class PictureFileUtils {

    public static void deleteAllCacheDirFile(Context context) {
    }

    public static void deleteCacheDirFile(Context context, int mimeType) {
    }
}

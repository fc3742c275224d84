// Stand-in for the picture selector's cache cleaner (library not served).
package com.luck.picture.lib.tools;

import android.content.Context;

import com.luck.picture.lib.PictureSelector;

import java.io.File;

/**
 * Clears the selector's cache: the copies of picked content (see PictureSelector). This selector
 * makes no crops or compressed files, and keeps images and videos in one folder, so either call
 * deletes every copy.
 */
public class PictureFileUtils {

    public static void deleteAllCacheDirFile(Context context) {
        File[] files = new File(context.getCacheDir(), PictureSelector.CACHE_DIR).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    public static void deleteCacheDirFile(Context context, int mimeType) {
        deleteAllCacheDirFile(context);
    }
}

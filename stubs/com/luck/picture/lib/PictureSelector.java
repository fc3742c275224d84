// Stand-in for the picture selector's entry point (library not served): uses the system picker.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts a pick from an activity or fragment. There is no gallery screen of its own:
 * {@link PictureSelectionModel#forResult(int)} asks the system for content, and
 * {@link #obtainMultipleResult(Intent)} reads what came back.
 */
public final class PictureSelector {

    /** Extra a result Intent may carry instead of a data Uri: the picked file's path. */
    public static final String EXTRA_PATH = "path";

    /** Folder in the app's cache where picked content is copied (see PictureFileUtils). */
    public static final String CACHE_DIR = "PictureSelector";

    /** The app, for reading a picked content Uri in {@link #obtainMultipleResult(Intent)}. */
    private static Context appContext;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        appContext = fragment.requireContext().getApplicationContext();
        return new PictureSelector(null, fragment);
    }

    /** Starts a pick of {@code mimeType} (see PictureMimeType). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, fragment, mimeType);
    }

    /**
     * The picked item from a result Intent: its data Uri (a file Uri gives the file path, a
     * content Uri is copied into the cache and gives the copy's path) or, failing that, its
     * "path" extra. Width and height are read from the file when it is a local image or video.
     * Empty when the Intent carries neither.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The list holds at most one item here, read from the data Uri or the path extra, unlike
        // the library, which returns every item selected in its own gallery.
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        String path = null;
        Uri uri = data.getData();
        if (uri != null) {
            path = "file".equals(uri.getScheme()) ? uri.getPath() : copy(uri);
        }
        if (TextUtils.isEmpty(path)) {
            path = data.getStringExtra(EXTRA_PATH);
        }
        if (TextUtils.isEmpty(path)) {
            return result;
        }
        LocalMedia media = new LocalMedia(path);
        media.setAndroidQToPath(path);
        readSize(media, path);
        result.add(media);
        return result;
    }

    /** Copies a content Uri's stream into the cache; null when it cannot be read. */
    private static String copy(Uri uri) {
        if (appContext == null) {
            return null;
        }
        File dir = new File(appContext.getCacheDir(), CACHE_DIR);
        File file = new File(dir, System.currentTimeMillis() + "-" + uri.getLastPathSegment());
        try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
            if (in == null || (!dir.isDirectory() && !dir.mkdirs())) {
                return null;
            }
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static void readSize(LocalMedia media, String path) {
        if (!new File(path).isFile()) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            media.setWidth(options.outWidth);
            media.setHeight(options.outHeight);
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (w != null && h != null) {
                media.setWidth(Integer.parseInt(w.trim()));
                media.setHeight(Integer.parseInt(h.trim()));
            }
        } catch (RuntimeException e) {
            // not a readable video: size stays 0
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }
}

/*
 * Reads the status bar height from the platform's dimension resource, looked up by its name.
 */
package app.core.lib.display;

import android.content.Context;

/**
 * Display measures the screens lay themselves out by.
 */
public class DisplayUtils {

    /** The system status bar's height in pixels, or 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier answers 0 for a missing resource, hence the id > 0 test.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

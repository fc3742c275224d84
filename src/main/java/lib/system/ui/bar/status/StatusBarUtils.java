/*
 * setStatusBarColor lets the window draw the bar, paints it, then sets icon contrast through
 * setStatusBarMode; the three-argument form can first lay content full-screen.
 */
package lib.system.ui.bar.status;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar's colour and whether its icons are dark.
 */
public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color, boolean darkFont) {
        Window window = activity.getWindow();
        // Without this flag the window does not draw the bar's background, so the colour set next
        // would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setStatusBarMode(activity, darkFont);
    }

    /** Dark icons on a light bar when dark is true. */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        // The light-bar flag exists from API 23; on older versions the icon colour is left as it
        // is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-bar bit changes; all other visibility flags are kept.
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    /** As setStatusBarMode; with fullscreen, the content also lies under a transparent bar. */
    public static void setStatusBarMode(Activity activity, boolean dark, boolean fullscreen) {
        if (fullscreen) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        // Contrast is applied last, after the bar has turned transparent.
        setStatusBarMode(activity, dark);
    }
}

/*
 * Makes the status bar see-through and sets its tint, two steps that must run in the order
 * setStatusBarAlpha uses. Below Lollipop, or with a null activity, every method returns at once.
 */
package app.event;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets a screen draw under a see-through status bar.
 */
public class StatusBarHelper {

    /** Content runs under the status bar, which is made transparent. */
    public static void setTranslucent(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set or
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is unset, hence both flag changes come first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // OR-ing keeps the existing flags. LAYOUT_FULLSCREEN lets content lie under the bar, and
        // LAYOUT_STABLE keeps the insets from changing as the bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * A black status bar at the given opacity: 0 to 1 (0 = fully see-through); values above 1
     * are read on the 0 to 255 scale.
     */
    public static void setAlpha(Activity activity, float alpha) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Worked values: 0.5 gives round(127.5) = 128, exactly 1 gives 255, 128 gives 128, 300 is
        // capped at 255, and a negative value gives 0.
        int alphaByte = alpha > 1f ? Math.round(Math.min(alpha, 255f)) : Math.round(Math.max(alpha, 0f) * 255f);
        activity.getWindow().setStatusBarColor(Color.argb(alphaByte, 0, 0, 0));
    }

    /** See-through status bar at the given opacity, with the content under it. */
    public static void setStatusBarAlpha(Activity activity, float alpha) {
        // setTranslucent sets the bar transparent, so setAlpha must come after it or its colour
        // would be overwritten.
        setTranslucent(activity);
        setAlpha(activity, alpha);
    }
}

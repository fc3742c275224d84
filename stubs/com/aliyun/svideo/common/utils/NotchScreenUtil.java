// Stand-in for the Aliyun short-video SDK's notch check (not served).
package com.aliyun.svideo.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public class NotchScreenUtil {

    /** Whether the screen has a cutout, as far as the window insets tell (API 28+). */
    public static boolean checkNotchScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}

package app.core.common.util;

import android.content.Context;

import app.event.ScreenUtils;

/**
 * The screen width under the name the banner holder uses; the same as ScreenUtils.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}

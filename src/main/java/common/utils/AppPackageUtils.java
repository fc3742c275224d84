/*
 * Asks the PackageManager for the package's info; the method only ever returns 0 or 15.
 */
package common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Whether an app is on the device, as a state code: STATE_INSTALLED (15) or more means
 * installed.
 */
public class AppPackageUtils {

    public static final int STATE_NOT_INSTALLED = 0;
    public static final int STATE_INSTALLED = 15;

    public static int getInstallState(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return STATE_NOT_INSTALLED;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return STATE_INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return STATE_NOT_INSTALLED;
        }
    }
}

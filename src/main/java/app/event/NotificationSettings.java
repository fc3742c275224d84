/*
 * Opens the system's notification settings for this app, with two fallbacks. From Android O it
 * uses the documented action with the package extra. Earlier releases get the same action string
 * with app_package and app_uid extras. When nothing handles that, the app's details page is tried,
 * and when that too is missing a toast is shown instead.
 */
package app.event;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the system page where the user lets this app notify, falling back to the app's details
 * page where that one is missing.
 */
public class NotificationSettings {

    public static void open(Activity activity) {
        // A null activity does nothing at all, not even a toast.
        if (activity == null) {
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            try {
                activity.startActivity(details);
            } catch (ActivityNotFoundException ignored) {
                ToastUtils2.show(activity, "请在系统设置中打开通知");
            }
        }
    }
}

/*
 * Reports the app-wide notification switch through NotificationManagerCompat; a single channel
 * turned off does not change the answer.
 */
package app.event;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the user lets the app notify.
 */
public class NotificationUtils {

    public static boolean isEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}

package app.event;

import android.app.Activity;

/**
 * The settings screen's push switch. Whether the app may notify is the system's choice, so a tap
 * opens the system notification settings; the switch shows the state again on return.
 */
public class PushSwitchHelper {

    public static void onSwitchClick(Activity activity) {
        NotificationSettings.open(activity);
    }
}

/*
 * One shared instance runs three independent checks, reading either the class loader or system
 * settings; nothing is kept between calls.
 */
package lib.novel.app.util.security;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Device checks: the Xposed framework, an enabled accessibility service, USB debugging.
 */
public class SecurityChecker {

    public static final SecurityChecker instance = new SecurityChecker();

    public boolean isXposedDevice() {
        try {
            // Found by name with initialize false, so loading it runs none of its static code.
            Class.forName("de.robv.android.xposed.XposedBridge", false, getClass().getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The enabled accessibility services, or "" when accessibility is off. */
    public String getAccessibilityService(Context context) {
        // An absent setting reads as 0 and counts as off.
        int enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        if (enabled != 1) {
            return "";
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return TextUtils.isEmpty(services) ? "" : services;
    }

    public boolean isUsbDebugEnabled(Context context) {
        // Only the exact value 1 counts as on; MainActivityTest sets it to 1 to bring up its
        // alert.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }
}

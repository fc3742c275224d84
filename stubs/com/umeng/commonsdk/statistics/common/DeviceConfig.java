// Stand-in for the Umeng common SDK's device info helper (not served): holds no device data, returns empty ids.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;

public class DeviceConfig {

    private DeviceConfig() {
    }

    /** No device id is read; always "". */
    public static String getDeviceIdForGeneral(Context context) {
        return "";
    }

    /** No MAC address is read; always "". */
    public static String getMac(Context context) {
        return "";
    }
}

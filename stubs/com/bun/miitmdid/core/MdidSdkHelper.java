// Stand-in for the MSA device-id SDK's helper (not served): reports that ids are not supported on this device.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    /** Result code returned by InitSdk: the device does not support the id service. */
    private static final int DEVICE_NOT_SUPPORTED = 1;

    private static final IdSupplier UNSUPPORTED = new IdSupplier() {
        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public String getOAID() {
            return "";
        }
    };

    private MdidSdkHelper() {
    }

    /** Calls the listener at once with an unsupported supplier (no id, "" OAID). */
    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (listener != null) {
            // Every device gets isSupported false and an empty OAID, delivered before InitSdk
            // returns, whereas the MSA SDK reports the device's actual support and OAID.
            listener.onSupport(false, UNSUPPORTED);
        }
        return DEVICE_NOT_SUPPORTED;
    }
}

// Stand-in for the content SDK's error log (not served): writes to the Android log.
package dp.internal.sdk.core.impl.log;

import android.util.Log;

public class SdkLog {

    public static void reportError(String message) {
        Log.e("DPSdk", message);
    }
}

// Stand-in for the content SDK's initializer (not served): initialising does nothing.
package dp.internal.sdk.core.impl.api;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdkConfig;

public class SdkInitializer {

    public static void init(Context context, DPSdkConfig config) {
    }

    public static void init(Context context, String mediaSdkKey, DPSdkConfig config) {
    }
}

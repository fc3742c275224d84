// Stand-in for the Umeng analytics SDK (not served): events are written to the log, nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    /**
     * Only logged here; Umeng records the event for upload.
     */
    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        Log.i(TAG, eventId + " " + params);
    }

    /** Called before the app exits; only logged. */
    public static void onKillProcess(Context context) {
        Log.i(TAG, "onKillProcess");
    }
}

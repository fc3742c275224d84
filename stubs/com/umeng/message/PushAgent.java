// Stand-in for the Umeng push SDK's agent (not served): alias calls succeed locally, nothing is sent.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

    private static final String TAG = "PushAgent";
    private static final PushAgent INSTANCE = new PushAgent();

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    /** Reports success to the callback at once. */
    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        Log.i(TAG, "setAlias " + type);
        // Calls back on the caller's thread before returning; Umeng answers only after its server
        // replies.
        if (callBack != null) {
            callBack.onMessage(true, "alias set");
        }
    }

    /** Reports success to the callback at once. */
    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        Log.i(TAG, "deleteAlias " + type);
        if (callBack != null) {
            callBack.onMessage(true, "alias deleted");
        }
    }
}

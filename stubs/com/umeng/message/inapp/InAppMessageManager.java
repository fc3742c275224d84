// Stand-in for the Umeng push SDK's in-app message manager (not served): no card is ever available.
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InAppMessageManager {

    private static final InAppMessageManager INSTANCE = new InAppMessageManager();

    /** Told when the card for a label is closed (here: at once, as there is none to show). */
    public interface CloseCallback {
        void onClose();
    }

    private InAppMessageManager() {
    }

    public static InAppMessageManager getInstance(Context context) {
        return INSTANCE;
    }

    /** There is no card to show, so the close callback runs on the main thread right away. */
    public void showCardMessage(Activity activity, String label, CloseCallback callback) {
        if (callback != null) {
            // Posted, not called, so onClose runs after showCardMessage has returned.
            new Handler(Looper.getMainLooper()).post(callback::onClose);
        }
    }
}

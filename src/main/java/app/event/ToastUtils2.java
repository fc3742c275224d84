/*
 * Shows a short toast, skipping a null context or an empty message.
 */
package app.event;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class ToastUtils2 {

    public static void show(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            // The application context keeps the toast from holding on to the Activity.
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows or logs request errors without a caller's context. show uses the application's context,
 * and log writes to the error log under one tag.
 */
package app.novel.core.ui.mine;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalsanor.novel.ShuaApplication;

/**
 * Shows a request's error to the user, or writes it to the log.
 */
public class ErrorMessageUtils {

    private static final String TAG = "ErrorMessage";

    public static void show(String message) {
        if (!TextUtils.isEmpty(message)) {
            // A null or empty message shows nothing.
            Toast.makeText(ShuaApplication.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void log(String message) {
        // String.valueOf turns a null message into the text "null", so Log.e still gets a value.
        Log.e(TAG, String.valueOf(message));
    }
}

/*
 * Returns the builder rather than a shown dialog, so callers add buttons and call show themselves.
 */
package lib.framework.widget.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Plain alerts.
 */
public class DialogUtils {

    public static AlertDialog.Builder createAlert(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }
}

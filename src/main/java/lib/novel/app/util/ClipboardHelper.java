/*
 * Both methods fetch the clipboard service from the application context on each call, so no
 * activity is needed.
 */
package lib.novel.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zalsanor.novel.ShuaApplication;

/**
 * Reads and clears the clipboard's text (an invite shared by a friend arrives there).
 */
public class ClipboardHelper {

    private static ClipboardManager manager() {
        return (ClipboardManager) ShuaApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static String readClipboard() {
        ClipboardManager manager = manager();
        // No service, no clip or an empty clip all give "" rather than null.
        if (manager == null || !manager.hasPrimaryClip() || manager.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = manager.getPrimaryClip().getItemAt(0).getText();
        // Only the first item is read; one without text also gives "".
        return text == null ? "" : text.toString();
    }

    public static void clearClipboard() {
        ClipboardManager manager = manager();
        if (manager != null) {
            // An empty text clip replaces the old one.
            manager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}

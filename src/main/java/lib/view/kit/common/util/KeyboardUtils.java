/*
 * The one-argument form picks a view for the two-argument form, which hides by that view's window
 * token.
 */
package lib.view.kit.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public class KeyboardUtils {

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view or service does nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides it from the view that has the focus, or the window. */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // The decor view carries the window's token, so hiding works with nothing focused.
        hideKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
    }
}

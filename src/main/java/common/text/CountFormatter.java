/*
 * One static method with no state.
 */
package common.text;

import java.util.Locale;

/**
 * Counts as the screens show them: as they are below ten thousand, else in 万 ("w") with one
 * decimal, 12345 as "1.2w".
 */
public class CountFormatter {

    public static String format(int count) {
        if (count < 10000) {
            return Integer.toString(count);
        }
        // Rounds down to one decimal, so 19999 gives 1.9w; Locale.ROOT keeps a dot as the decimal
        // separator.
        return String.format(Locale.ROOT, "%.1fw", Math.floor(count / 1000.0) / 10);
    }
}

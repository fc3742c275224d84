/*
 * Checks a typed mobile number against one precompiled pattern.
 */
package app.event;

import java.util.regex.Pattern;

/**
 * Checks the phone numbers typed on the login screens.
 */
public class PhoneUtils {

    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /** A mainland mobile number: 11 digits, starting 13 to 19. Null is not a number. */
    public static boolean isPhoneNumber(String number) {
        // The number is trimmed first, and matches needs the whole string to fit. So " 13812345678
        // " passes, but a 12-digit number fails.
        return number != null && MOBILE.matcher(number.trim()).matches();
    }
}

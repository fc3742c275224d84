package app.event;

import com.zalsanor.novel.ShuaApplication;

/**
 * Small helpers for request parameters.
 */
public class CommonUtils {

    /** The _sc parameter: the install channel. */
    public static String getScParam() {
        return safeString(ShuaApplication.channel);
    }

    public static String safeString(String value) {
        return value == null ? "" : value;
    }

    /** The id sent when an advert report has none. */
    public static String getDefaultId() {
        return "0";
    }
}

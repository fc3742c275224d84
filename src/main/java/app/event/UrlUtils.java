/*
 * Cuts a URL down to a bare file name.
 */
package app.event;

/**
 * Helpers for URLs.
 */
public class UrlUtils {

    /** The last path segment of the URL, without its extension and query. */
    public static String getFileName(String url) {
        String name = url.replaceAll("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}

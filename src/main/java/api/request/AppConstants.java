/*
 * Holds the server addresses and the invite marker as static constants. Every address derives from
 * BASE_URL, which is read once when the class loads.
 */
package api.request;

/**
 * Addresses and markers the screens share. BASE_URL is the setting app.base_url, which points at
 * this machine's server by default; the H5 pages are served from the same place.
 */
public class AppConstants {

    /**
     * BASE_URL must end with a slash, because the page addresses below append their paths to it
     * directly.
     */
    public static final String BASE_URL = System.getProperty("app.base_url", "http://127.0.0.1:8080/");
    public static final String H5_BASE_URL = BASE_URL;

    /** Shared invite texts carry the code after this marker. */
    public static final String INVITE_CODE_PREFIX = "邀请码";

    public static final String USER_AGREEMENT_URL = H5_BASE_URL + "agreement";
    public static final String PRIVACY_POLICY_URL = H5_BASE_URL + "privacy";
    public static final String OFFICIAL_WEBSITE_URL = H5_BASE_URL;
}

/*
 * The key is read from the app.umeng_key system property once, when the class loads; the fixed
 * default applies when that property is unset.
 */
package app.umeng;

/**
 * The analytics and push service settings; IDENTIFIER is the app's key there, which the
 * settings screen lets support staff copy.
 */
public class UmengConfig {

    public static final String IDENTIFIER = System.getProperty("app.umeng_key", "umeng-app-key");
}

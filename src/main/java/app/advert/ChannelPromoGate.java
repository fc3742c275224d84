/*
 * Exposes two switches read from JVM system properties when the class loads; Boolean.getBoolean is
 * true only for the value "true", so an unset property leaves both modes off.
 */
package app.advert;

/**
 * The channel's review flag: while a channel reviews the app, it runs in promo mode (the plain
 * home and mine tabs, no floating advert). The setting app.review turns it on. Audit mode, which
 * hides the mine tab's money and message parts, is a setting of its own: app.audit.
 */
public class ChannelPromoGate {

    public static boolean review = Boolean.getBoolean("app.review");

    public static boolean audit = Boolean.getBoolean("app.audit");

    public static boolean isPromoEnabled() {
        return review;
    }

    public static boolean isAuditMode() {
        return audit;
    }
}

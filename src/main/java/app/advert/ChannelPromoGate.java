package app.advert;

/**
 * The channel's review flag: while a channel reviews the app, it runs in promo mode (the plain
 * home and mine tabs, no floating advert). The setting app.review turns it on.
 */
public class ChannelPromoGate {

    public static boolean review = Boolean.getBoolean("app.review");

    public static boolean isPromoEnabled() {
        return review;
    }

    public static boolean isFloatHidden() {
        return review;
    }

    public static boolean isAuditMode() {
        return review;
    }

    public static boolean isChannelPromoActive() {
        return review;
    }
}

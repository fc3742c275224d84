/*
 * Supplies values that requests send as parameters, with safeString turning each null into an
 * empty string. getScParam and getCity read static fields afresh on every call, so they answer ""
 * until those fields are set.
 */
package app.event;

import android.content.Context;
import android.provider.Settings;

import com.zalsanor.novel.ShuaApplication;

import java.util.UUID;

/**
 * Small helpers for request parameters.
 */
public class CommonUtils {

    /** The _sc parameter: the install channel. */
    public static String getScParam() {
        return safeString(ShuaApplication.channel);
    }

    /**
     * Values that are not null pass through unchanged.
     */
    public static String safeString(String value) {
        return value == null ? "" : value;
    }

    /** The id sent when an advert report has none. */
    public static String getDefaultId() {
        return "0";
    }

    /** The device's Android id. */
    public static String getDeviceId(Context context) {
        return safeString(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** 1 on an emulator-like build, else 0. */
    public static int getMonitorType() {
        // Only the fingerprint prefix is tested; a null FINGERPRINT gives 0.
        return android.os.Build.FINGERPRINT != null && android.os.Build.FINGERPRINT.startsWith("generic") ? 1 : 0;
    }

    /** The city found at start ("" until then). */
    public static String getCity() {
        return safeString(city);
    }

    /**
     * Public and written from outside; getCity reads it anew on each call.
     */
    public static String city;

    public static String generateUuid() {
        // A new random UUID on each call, in its 36-character hyphenated form.
        return UUID.randomUUID().toString();
    }
}

/*
 * Keeps process-wide values in static fields that screens and requests read and write directly:
 * device identifiers, channel, balance, feature flags and the session. onCreate stores the
 * application as the shared context and records whether this is the first start by flipping a
 * private preference. It then loads the session from UserManager and installs one HTTP
 * interceptor. The interceptor reads token and accessToken on every request, so later writes to
 * those fields apply without installing it again.
 */
package com.zalsanor.novel;

import android.app.Application;
import android.content.Context;

import com.app.core.api.UserManager;
import com.zalsanor.novel.bean.SuperDouble;
import com.zalsanor.novel.bean.advert.FloatConfig;
import com.vise.xsnow.http.ViseHttp;

/**
 * The application: holds the state its screens share. token (the token type) and accessToken
 * come from UserManager at start and change on login and logout.
 */
public class ShuaApplication extends Application {

    /**
     * Set in onCreate to the Application itself, so it outlives every screen; null until onCreate
     * has run.
     */
    private static Context context;

    public static String blackBox;
    public static String token;
    public static String accessToken;
    public static String channel = "official";
    public static String oaid;
    public static String imei;
    public static String androidId;
    public static String uniqueId;
    public static String balance;
    public static String h5Version;
    /** Whether the user's WeChat is bound. */
    public static boolean wechatBound;
    public static boolean gameStatus;
    public static boolean newThreeCashStatus;
    public static SuperDouble superDouble;
    public static int clickIntervalSeconds;
    /** The mine tab shows its centre row (my works, my likes) while it was shown fewer times than this. */
    public static int centerCountLimit = 3;
    public static FloatConfig floatConfig;
    public static int remainTimes;

    private static boolean firstOpen;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        android.content.SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
        // Read before false is written, so only the first onCreate after the preference file is
        // created sees true; apply() changes the in-memory value at once even though the disk
        // write happens later.
        firstOpen = prefs.getBoolean("first_open", true);
        prefs.edit().putBoolean("first_open", false).apply();
        token = UserManager.getInstance().getTokenType();
        // The interceptor reads both fields again for each request, and while accessToken is null
        // the request goes out unchanged.
        accessToken = UserManager.getInstance().getAccessToken();
        // Every request carries the session: "Authorization: <token type> <access token>".
        ViseHttp.addInterceptor(chain -> accessToken == null ? chain.proceed(chain.request())
                : chain.proceed(chain.request().newBuilder().header("Authorization", token + " " + accessToken).build()));
    }

    public static String getSfParam() {
        // Never returns null: an unset uniqueId becomes an empty string.
        return uniqueId == null ? "" : uniqueId;
    }

    /** "1" on the first start after install, else "0". */
    public static String getIsFirstOpen() {
        return firstOpen ? "1" : "0";
    }

    public static int getRemainTimes() {
        return remainTimes;
    }

    public static FloatConfig getFloatConfig() {
        return floatConfig;
    }
}

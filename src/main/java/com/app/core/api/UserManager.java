/*
 * Keeps the login session and per-user flags in the private "user" preferences, fetched from
 * ShuaApplication's context on every call. saveLogin and logout also set or clear
 * ShuaApplication.token and accessToken in memory, keeping them in step with the stored values.
 * Writes use apply, so they reach memory at once and disk later.
 */
package com.app.core.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.LoginBean;
import com.zalsanor.novel.bean.SuperDouble;

/**
 * The logged-in user and the per-user flags, kept in preferences. Logging in or out also updates
 * ShuaApplication.token and accessToken, which every request's Authorization header is made from.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // getSharedPreferences hands back the same cached instance for a given name, so calling it
        // each time does not reread the file.
        return ShuaApplication.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public String getTokenType() {
        return prefs().getString("token_type", null);
    }

    public String getAccessToken() {
        return prefs().getString("access_token", null);
    }

    public boolean isLoggedIn() {
        // Logged in means only that an access token is stored; the token type and the user id are
        // not looked at.
        return getAccessToken() != null;
    }

    public String getUserId() {
        // Empty when nobody is logged in, so getAlias is empty then too.
        return prefs().getString("user_id", "");
    }

    /** The push alias is the user id. */
    public String getAlias() {
        return getUserId();
    }

    public void saveLogin(Context context, String tokenType, String accessToken, String loginType, String loginUserId) {
        prefs().edit().putString("token_type", tokenType).putString("access_token", accessToken)
                .putString("login_type", loginType).putString("user_id", loginUserId).apply();
        // token receives the token type, and accessToken the token itself.
        ShuaApplication.token = tokenType;
        ShuaApplication.accessToken = accessToken;
    }

    /** Saves the session, then brings MainActivity back with the login data. */
    public void saveLoginInfo(Context context, String tokenType, String accessToken, LoginBean.DataBean data, String loginType, String loginUserId) {
        // saveLogin runs first, so MainActivity already finds the new token when it starts.
        saveLogin(context, tokenType, accessToken, loginType, loginUserId);
        Intent intent = new Intent(context, MainActivity.class).putExtra("loginDataBean", data);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void logout(Context context) {
        // Removes the session keys along with the names and the agent code. new_user, video_id,
        // super_double, the prompt flags and the count-down flags stay for the next login.
        prefs().edit().remove("token_type").remove("access_token").remove("login_type").remove("user_id")
                .remove("wechat_name").remove("user_name").remove("agent_code").apply();
        ShuaApplication.token = null;
        ShuaApplication.accessToken = null;
    }

    public boolean isNewUser() {
        // False until setNewUser stores a value.
        return prefs().getBoolean("new_user", false);
    }

    public void setNewUser(boolean newUser) {
        prefs().edit().putBoolean("new_user", newUser).apply();
    }

    public void setNewOrOld(boolean newOrOld) {
        prefs().edit().putBoolean("new_or_old", newOrOld).apply();
    }

    public void setWechatNickName(String name) {
        prefs().edit().putString("wechat_name", name).apply();
    }

    public String getWechatName() {
        return prefs().getString("wechat_name", "");
    }

    public void setUserName(String name) {
        prefs().edit().putString("user_name", name).apply();
    }

    public void setAgentCode(String code) {
        prefs().edit().putString("agent_code", code).apply();
    }

    public void setShareVideoId(String videoId) {
        prefs().edit().putString("video_id", videoId).apply();
    }

    public String getShareVideoId() {
        return prefs().getString("video_id", "");
    }

    public void saveSuperDouble(SuperDouble superDouble) {
        // Stored as Gson JSON text; a null value is written as the text null.
        prefs().edit().putString("super_double", new Gson().toJson(superDouble)).apply();
    }

    public void setTableScreenLimit(int limit) {
        prefs().edit().putInt("table_screen_limit", limit).apply();
    }

    public boolean isPopupShown() {
        return prefs().getBoolean("popup_shown", false);
    }

    public void setPopupShown(boolean shown) {
        prefs().edit().putBoolean("popup_shown", shown).apply();
    }

    public boolean isLocationPromptShown() {
        return prefs().getBoolean("location_prompt_shown", false);
    }

    public void setLocationPromptShown(boolean shown) {
        prefs().edit().putBoolean("location_prompt_shown", shown).apply();
    }

    public void setPrivacyAccepted(boolean accepted) {
        prefs().edit().putBoolean("privacy_accepted", accepted).apply();
    }

    public void setDebugMode(boolean debug) {
        prefs().edit().putBoolean("debug_mode", debug).apply();
    }

    /** A shortened first count-down (15 s). */
    public boolean isShortCountDownEnabled() {
        return prefs().getBoolean("short_count_down", false);
    }

    public boolean isFirstCountDown() {
        // True until setFirstCountDown(false) is stored, so a device that has never stored it
        // counts as first.
        return prefs().getBoolean("first_count_down", true);
    }

    public void setFirstCountDown(boolean first) {
        prefs().edit().putBoolean("first_count_down", first).apply();
    }

    /** How often the mine tab's centre entry was shown. */
    public int getCenterCount() {
        return prefs().getInt("center_count", 0);
    }

    public boolean isCenterEnabled() {
        // Both centre flags read true until a value is stored.
        return prefs().getBoolean("center_enabled", true);
    }

    public boolean isCenterVisible() {
        return prefs().getBoolean("center_visible", true);
    }

    /** The WeChat login reward in yuan; 0 when the server named none. */
    public int getWechatLoginReward() {
        // Read with getInt, so the stored reward is a whole number of yuan.
        return prefs().getInt("wechat_login_reward", 0);
    }
}

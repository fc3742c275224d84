package com.app.core.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsanor.novel.ShuaApplication;

/**
 * The logged-in user and the per-user flags, kept in preferences.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ShuaApplication.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public boolean isNewUser() {
        return prefs().getBoolean("new_user", false);
    }

    public void setNewUser(boolean newUser) {
        prefs().edit().putBoolean("new_user", newUser).apply();
    }
}

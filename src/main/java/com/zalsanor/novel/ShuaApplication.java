package com.zalsanor.novel;

import android.app.Application;
import android.content.Context;

/**
 * The application: holds the state its screens share.
 */
public class ShuaApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}

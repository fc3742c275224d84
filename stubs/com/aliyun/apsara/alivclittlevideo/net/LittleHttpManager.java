// Stand-in for the Aliyun little-video demo's HTTP manager (not served).
package com.aliyun.apsara.alivclittlevideo.net;

import android.content.Context;

/** Singleton that only remembers the application context; the app talks to its own server. */
public class LittleHttpManager {

    private static final LittleHttpManager INSTANCE = new LittleHttpManager();
    private Context context;

    public static LittleHttpManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}

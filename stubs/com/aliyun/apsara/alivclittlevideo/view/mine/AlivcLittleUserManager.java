// Stand-in for the Aliyun little-video demo's user manager (not served).
package com.aliyun.apsara.alivclittlevideo.view.mine;

import android.content.Context;

/** Singleton that only remembers the application context; it holds no user data. */
public class AlivcLittleUserManager {

    private static final AlivcLittleUserManager INSTANCE = new AlivcLittleUserManager();
    private Context context;

    public static AlivcLittleUserManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}

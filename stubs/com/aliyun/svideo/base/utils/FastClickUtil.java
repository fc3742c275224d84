// Stand-in for the Aliyun short-video SDK's fast-click guard (not served).
package com.aliyun.svideo.base.utils;

import android.os.SystemClock;

public class FastClickUtil {

    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;
    private static boolean clicked;

    /** True when the previous call was less than 500 ms ago (the tap should be ignored). */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The clock never goes back on a device; the host starts it anew for each test.
        boolean fast = clicked && now >= lastClickTime && now - lastClickTime < MIN_INTERVAL_MS;
        clicked = true;
        lastClickTime = now;
        return fast;
    }
}

/*
 * One shared instance holds the last accepted tap, so the 500 ms window spans every caller.
 */
package com.zalsanor.novel.utils;

import android.os.SystemClock;

/**
 * Tells a second tap that comes too soon after the last one (under 500 ms), so a button does
 * not run its action twice.
 */
public class DoubleClickUtils {

    public static final long MIN_INTERVAL_MILLIS = 500;

    private static final DoubleClickUtils INSTANCE = new DoubleClickUtils();

    /**
     * -1 means no tap yet, so the first call is always accepted.
     */
    private long lastClick = -1;

    public static DoubleClickUtils getInstance() {
        return INSTANCE;
    }

    /** True when the last accepted tap was under 500 ms ago; otherwise this tap is accepted. */
    public synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Rejected taps don't move the window: taps at 0, 300 and 600 ms accept the first and
        // third.
        if (lastClick >= 0 && now - lastClick < MIN_INTERVAL_MILLIS) {
            return true;
        }
        lastClick = now;
        return false;
    }
}

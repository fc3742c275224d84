/*
 * Process-wide static flag: SuperDoubleManager stores an EnterState ordinal here, and reset()
 * restores -1.
 */
package com.zalsanor.novel.bean;

/**
 * The super-double mission in progress while the user is in another app; state -1 means none.
 */
public class ActiveConfig {
    public static int state = -1;

    /** Ends the mission. */
    public static void reset() {
        state = -1;
    }
}

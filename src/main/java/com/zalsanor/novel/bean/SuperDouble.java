/*
 * Holds the super_double block of the settings answer, filled by JSON parsing and read only
 * through its two getters. Both fields fall back to false and 0 when their keys are absent.
 */
package com.zalsanor.novel.bean;

/**
 * The super-double settings from setting/init (super_double).
 */
public class SuperDouble {
    /** Whether super-double missions are open. */
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    /** The gold a super-double mission pays. */
    private int super_normal_point;

    /** Named so that Kotlin reads it as the property {@code super_normal_point}. */
    public int getSuper_normal_point() {
        return super_normal_point;
    }
}

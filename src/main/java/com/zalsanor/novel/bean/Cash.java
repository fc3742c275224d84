/*
 * Holds one day's withdrawal amount as text and its signed flag, read only through getters;
 * SignBean carries a list of these.
 */
package com.zalsanor.novel.bean;

/**
 * One day of the 7-day sign-in withdrawal: the amount in yuan (e.g. "0.3") and whether it is
 * signed.
 */
public class Cash {
    private String value;
    private boolean status;

    public String getValue() {
        return value;
    }

    /** Named so that Kotlin reads it as the property {@code status}. */
    public boolean getStatus() {
        return status;
    }
}

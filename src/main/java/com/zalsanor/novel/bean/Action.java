/*
 * Read-only sign-in day: the fields keep the server's snake-case keys, the getters mirror them,
 * and day_status carries the codes listed below.
 */
package com.zalsanor.novel.bean;

/**
 * One day of a sign-in card: day_status 0 not signed, 1 or 3 signed, 2 can be doubled.
 */
public class Action {
    private int day_status;
    private boolean is_super_day;
    private String point;
    private String title;

    public int getDay_status() {
        return day_status;
    }

    /** Named so that Kotlin reads it as the property {@code is_super_day}. */
    public boolean getIs_super_day() {
        return is_super_day;
    }

    public String getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }
}

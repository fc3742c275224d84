/*
 * Holds who receives a gold reward and the amount as text, plus two flags for super and plain
 * doubling. The two-argument constructor leaves both flags false.
 */
package com.zalsanor.novel.bean;

/**
 * A gold reward (gift/reward, gift/superDouble): the amount and how it may be doubled.
 */
public class GoldBean {
    private String user_id;
    private String value;
    private boolean isSuper;
    /**
     * Read on its own through getIs_double; nothing here keeps it and isSuper from both being
     * true.
     */
    private boolean is_double;

    public GoldBean() {
    }

    /** A reward made on the client, e.g. the new-user gold. */
    public GoldBean(String user_id, String value) {
        this.user_id = user_id;
        this.value = value;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getValue() {
        return value;
    }

    public boolean isSuper() {
        return isSuper;
    }

    /** Named so that Kotlin reads it as the property {@code is_double}. */
    public boolean getIs_double() {
        return is_double;
    }
}

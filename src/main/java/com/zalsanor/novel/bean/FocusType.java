/*
 * Returns both the new numeric status and its display text from the server, read through getters
 * only.
 */
package com.zalsanor.novel.bean;

/**
 * A follow toggle's result: 0 "关注" (not following), 1 following, 2 mutual.
 */
public class FocusType {
    private int follow_status;
    private String follow_status_text;

    public int getFollow_status() {
        return follow_status;
    }

    public String getFollow_status_text() {
        return follow_status_text;
    }
}

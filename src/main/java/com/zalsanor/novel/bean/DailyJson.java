/*
 * Carries a single type string, which has no setter or constructor argument.
 */
package com.zalsanor.novel.bean;

/**
 * An EventBus note that the daily watch task was opened (type "bubble").
 */
public class DailyJson {
    private String type;

    public String getType() {
        return type;
    }
}

/*
 * Only declares the event kinds, and VIDEO_TASK is the single value.
 */
package com.zalsanor.novel.bean;

/**
 * Gift events reported to gift/update.
 */
public class GiftReport {

    public enum EventType {
        VIDEO_TASK
    }
}

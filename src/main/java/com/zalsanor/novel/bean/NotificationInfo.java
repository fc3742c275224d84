/*
 * Holds four unread counts and a title as public text fields. getFormatCount turns a count into a
 * number without throwing, and hasUnread combines the four counts.
 */
package com.zalsanor.novel.bean;

/**
 * Unread message counts and the latest notice's title (notification/info). The counts come as
 * text; TextView.setText(int) would take a number for a resource id.
 */
public class NotificationInfo {
    public String un_read_comment_count;
    public String un_read_praise_count;
    public String un_read_follow_count;
    public String un_read_notice_count;
    public String notice_title;

    /** The count as a number; empty or unreadable text counts as 0. */
    public int getFormatCount(String count) {
        // Null gives 0 before parsing. trim lets " 3 " read as 3, while "3.0", "" or "abc" throw
        // NumberFormatException and give 0.
        if (count == null) {
            return 0;
        }
        try {
            return Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True when any of the four counters is above 0. */
    public boolean hasUnread() {
        // A negative parse such as "-1" counts as no unread.
        return getFormatCount(un_read_comment_count) > 0
                || getFormatCount(un_read_praise_count) > 0
                || getFormatCount(un_read_follow_count) > 0
                || getFormatCount(un_read_notice_count) > 0;
    }
}

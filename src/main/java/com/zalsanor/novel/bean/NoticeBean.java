/*
 * Holds one notice's text fields, an optional description image, a jump_status code with its
 * jump_info target, and a separate url, all read through getters.
 */
package com.zalsanor.novel.bean;

/**
 * One system notice (notification/notice/list). jump_status 2 with jump_info shows a link.
 */
public class NoticeBean {
    private String id;
    private String title;
    private String time;
    private String description;
    private String description_img;
    /**
     * Nothing here ties jump_status to jump_info; the two are read separately.
     */
    private int jump_status;
    private String jump_info;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription_img() {
        return description_img;
    }

    public int getJump_status() {
        return jump_status;
    }

    public String getJump_info() {
        return jump_info;
    }

    public String getUrl() {
        return url;
    }
}

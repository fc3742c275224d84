/*
 * origin_url and click_url are public, the rest is read through getters, and only uuid can change
 * later. isDownloadType puts the constant first, so a missing click_type gives false.
 */
package com.zalsanor.novel.bean;

/**
 * One advert of a plan: the video to play (origin_url) and where a tap goes (click_url).
 */
public class AdvertInfo {
    public String origin_url;
    public String click_url;
    private int plan_id;
    private String uuid;
    /** "download" for an app to install; anything else opens click_url as a page. */
    private String click_type;

    public int getPlan_id() {
        return plan_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isDownloadType() {
        return "download".equals(click_type);
    }
}

/*
 * Holds one video as parsed from several answers, with its author nested as UserBean and read-only
 * getters named after the JSON keys. VideoInfo is Serializable, and so is UserBean, so a VideoInfo
 * can travel inside a Bundle or Intent; every field type it holds must stay Serializable for that
 * to keep working. Ordinary video items and advert items share the class, and only advert items
 * fill advert_url, advert_html and advert_charge_type.
 */
package com.zalsanor.novel.bean;

import java.io.Serializable;

/**
 * One video with its author and counts (video/info, home, video/search, user video lists).
 */
public class VideoInfo implements Serializable {
    private int id;
    private String media_id;
    private String media_url;
    private String avatar;
    private String description;
    private String title;
    /**
     * The server sets type; nothing in this class interprets its value.
     */
    private int type;
    private String location;
    private UserBean user;
    private int comment_count;
    private int praise_count;
    private int forward_count;
    private int follow_status;
    private boolean is_praise_user;
    /**
     * Kept as the server's string; nothing here parses it into a time.
     */
    private String server_time;
    private String advert_url;
    private String advert_html;
    private String advert_charge_type;

    public int getId() {
        return id;
    }

    public String getMedia_id() {
        return media_id;
    }

    public String getMedia_url() {
        return media_url;
    }

    /** The cover image. */
    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getLocation() {
        return location;
    }

    public UserBean getUser() {
        return user;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public int getForward_count() {
        return forward_count;
    }

    public int getFollow_status() {
        return follow_status;
    }

    /**
     * Named getIs_praise_user rather than isIs_praise_user, to match the other key-named getters.
     */
    public boolean getIs_praise_user() {
        return is_praise_user;
    }

    public String getServer_time() {
        return server_time;
    }

    public String getAdvert_url() {
        return advert_url;
    }

    public String getAdvert_html() {
        return advert_html;
    }

    /** "CPM" or "CPC" for advert items. */
    public String getAdvert_charge_type() {
        return advert_charge_type;
    }

    /** The video's author. */
    public static class UserBean implements Serializable {
        private int id;
        private String name;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}

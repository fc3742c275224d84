/*
 * Holds one row of the hot video list as parsed from JSON, plus client-only fields that keep the
 * inline player's state and an advert row's view. getItemType hands itemType to the list adapter
 * to pick the row layout. The class is Serializable so a row can go in an Intent. view is
 * transient because a View cannot be serialized, so a row read back from an Intent has view null.
 */
package com.zalsanor.novel.bean.home;

import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalsanor.novel.bean.comment.UserEntity;

import java.io.Serializable;

/**
 * One row of the hot video list (home/getHotVideo): itemType 0 a video, 1 an advert view.
 * Passed to the detail screen as an Intent extra.
 */
public class HotVideoEntity implements MultiItemEntity, Serializable {
    public int id;
    public String media_url;
    public String description;
    /** The cover image. */
    public String avatar;
    public UserEntity user;
    public int user_id;
    /** The length in seconds. */
    public int length;
    public int praise_count;
    public int comment_count;
    public boolean is_praise_user;
    public int follow_status;

    /** Client-only: the row type. */
    public int itemType;
    /** Client-only: the inline player was paused when the row was left. */
    public boolean is_video_paused;
    /** Client-only: where the inline player was, in ms. */
    public int currentPosition;
    /** Client-only: the advert request's uuid for advert rows. */
    public String uuiThirdAdvert;
    /** Client-only: the advert row's plan id. */
    public String planId;
    /** Client-only: the advert row's view; not serialized. */
    public transient View view;

    @Override
    public int getItemType() {
        return itemType;
    }
}

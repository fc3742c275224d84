/*
 * Holds one comment or reply as parsed from JSON and doubles as a row of a multi-type list.
 * getItemType returns itemType, which the list adapter uses to choose the row layout. The
 * client-only fields are not in the JSON; they are set while the rows are built. reply_first nests
 * one more CommentEntity.
 */
package com.zalsanor.novel.bean.comment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A comment or a reply (comment/list, reply/list), and the rows the comment list builds from them.
 * itemType: 0 comment, 1 reply, 2 "more replies" row, 3 empty-list row.
 */
public class CommentEntity implements MultiItemEntity {
    /**
     * id is a string while user_id is an int, as the server sends them.
     */
    public String id;
    public int user_id;
    public UserEntity user;
    /** The user a reply answers. */
    public UserEntity to_user;
    public String content;
    public String created_time;
    public int praise_count;
    public boolean is_praise_user;
    public int reply_count;
    /** The first reply, shown under its comment. */
    public CommentEntity reply_first;

    /** Client-only: the row type. */
    public int itemType;
    /** Client-only: the id of the comment a reply row belongs to ("" for comments). */
    public String parentIdHelper = "";
    /** Client-only: the reply was made to a reply. */
    public boolean isLevel2ReplyHelper;
    /** Client-only: the replies page a "more" row loads next. */
    public int currentPageHelper;

    @Override
    public int getItemType() {
        return itemType;
    }
}

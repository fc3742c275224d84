/*
 * Both fields are filled from JSON; reply stays null when the answer has no reply key.
 */
package com.zalsanor.novel.bean.comment;

/**
 * The answer to posting a comment or a reply: the comment, and for a reply the reply itself.
 */
public class VideoCommentEntity {
    public CommentEntity comment;
    public CommentEntity reply;
}

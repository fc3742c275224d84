/*
 * Holds a page of comments; its public fields are filled straight from JSON. The top comment sits
 * two levels down, at meta.meta.top_comment, and any level on the way may be null.
 */
package com.zalsanor.novel.bean.comment;

import java.util.List;

/**
 * A page of a video's comments (comment/list): data, plus on each page meta.meta with the top
 * comment and the hot comments.
 */
public class CommentListEntity {
    public List<CommentEntity> data;
    public Meta meta;

    /** The page's meta block. */
    public static class Meta {
        public TopComments meta;
    }

    /** The comments shown above the list. */
    public static class TopComments {
        public CommentEntity top_comment;
        public List<CommentEntity> hots_comment;
    }
}

/*
 * Models the comment list answer as a BaseData whose payload is a list of DataBean. Each comment
 * holds its author as a UserBean, its text, time, like count and a list of ReplysBean. Each reply
 * uses the same UserBean type for its author.
 */
package com.zalsanor.novel.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A video's comments with all their replies (comment/list, as read by the popup comment list).
 */
public class CommentBean extends BaseData<List<CommentBean.DataBean>> {

    /** One comment; replys is empty, never null, when the server sends none. */
    public static class DataBean {
        private int id;
        private UserBean user;
        private String content;
        private String created_time;
        /**
         * The like count as sent; with no setter, a like made locally does not change this value.
         */
        private int praise_count;
        private List<ReplysBean> replys = new ArrayList<>();

        public int getId() {
            return id;
        }

        public UserBean getUser() {
            return user;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_time() {
            return created_time;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public List<ReplysBean> getReplys() {
            // If the field was set to null, a new empty list is returned on every call, so callers
            // can iterate without a check, but anything added to that list is not kept in the
            // comment.
            return replys == null ? new ArrayList<>() : replys;
        }

        /** One reply to the comment. */
        public static class ReplysBean {
            private UserBean user;
            private String content;
            private String created_time;

            public UserBean getUser() {
                return user;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_time() {
                return created_time;
            }
        }
    }

    /** The author of a comment or reply. */
    public static class UserBean {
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

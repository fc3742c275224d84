/*
 * Models a comment notification page as a BaseData whose payload is a list of DataBean. Each entry
 * holds a time and a DateBean, which holds one NewsBean with the acting user, the video and the
 * content. NewsBean also turns its type into the display text for the row.
 */
package com.zalsanor.novel.bean;

import java.util.List;

/**
 * A page of comment notifications (notification/comment/list).
 */
public class MessageCommentList extends BaseData<List<MessageCommentList.DataBean>> {

    /** One notification: when it happened and what it is about. */
    public static class DataBean {
        /**
         * The time is kept as text from the server, with no parsing here.
         */
        private String time;
        private DateBean data;

        public String getTime() {
            return time;
        }

        public DateBean getData() {
            return data;
        }

        /** The notification's payload. */
        public static class DateBean {
            private NewsBean news;

            public NewsBean getNews() {
                return news;
            }

            /** Who did what on which video; type is reply, comment or praise. */
            public static class NewsBean {
                private String type;
                private String user_name;
                private String user_avatar;
                private String video_id;
                private String video_avatar;
                private String content;

                public String getType() {
                    return type;
                }

                public String getUser_name() {
                    return user_name;
                }

                public String getUser_avatar() {
                    return user_avatar;
                }

                public String getVideo_id() {
                    return video_id;
                }

                public String getVideo_avatar() {
                    return video_avatar;
                }

                public String getContent() {
                    return content;
                }

                /** The text shown for the notification: the comment or reply itself. */
                public String getShowContent() {
                    return content;
                }

                /** What the user did, by type. */
                public String getShowTypeText() {
                    if ("reply".equals(type)) {
                        return "回复了你的评论";
                    } else if ("comment".equals(type)) {
                        return "评论了你的作品";
                    } else if ("praise".equals(type)) {
                        return "赞了你的作品";
                    }
                    return "";
                }
            }
        }
    }
}

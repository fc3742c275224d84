/*
 * Models a following answer as a BaseData whose payload is a list of DataBean. Each entry holds a
 * UserBean profile, a numeric follow status and the label text for that status.
 */
package com.zalsanor.novel.bean;

import java.util.List;

/**
 * A page of the users someone follows (user/follow/list).
 */
public class FocusList extends BaseData<List<FocusList.DataBean>> {

    /** One followed user, with the follow state and its label ("已关注", "互相关注"). */
    public static class DataBean {
        private UserBean user;
        private int follow_status;
        private String follow_status_text;

        public UserBean getUser() {
            return user;
        }

        public int getFollow_status() {
            return follow_status;
        }

        /**
         * Status and label have separate setters and the label is never derived from the number,
         * so a caller that changes one must change the other to keep them matching.
         */
        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }

        public String getFollow_status_text() {
            return follow_status_text;
        }

        public void setFollow_status_text(String follow_status_text) {
            this.follow_status_text = follow_status_text;
        }
    }

    /** The followed user's public profile. */
    public static class UserBean {
        private int id;
        private String name;
        private String signature;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSignature() {
            return signature;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}

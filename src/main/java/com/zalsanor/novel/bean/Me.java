/*
 * Wraps a profile payload in BaseData. DataBean carries identity, contact details, counts, a
 * follow state with its label, an agent code with its fill-in flag, several feature flags, and a
 * bind flag plus nickname for each of WeChat, QQ and Weibo. Only name, sex, signature and birthday
 * have setters, so those four can be updated in place after an edit, while every other field stays
 * as the server sent it.
 */
package com.zalsanor.novel.bean;

import java.io.Serializable;

/**
 * A user's profile (me, user/info).
 */
public class Me extends BaseData<Me.DataBean> {

    /** The profile itself; passed between screens as an Intent extra. */
    public static class DataBean implements Serializable {
        /**
         * The numeric id is kept apart from login_user_id, which is text, and nothing here links
         * the two.
         */
        private int id;
        private String login_user_id;
        private String name;
        private String avatar;
        private String sex;
        private String signature;
        private String birthday;
        private String city;
        private String login_user_mobile;
        /**
         * The counts are plain ints with no setters, so they show the values from load time.
         */
        private int fans_count;
        private int follow_count;
        private int praise_count;
        /**
         * My relation to this user, with follow_status_text as its label; neither has a setter, so
         * this object does not follow a later toggle.
         */
        private int follow_status;
        private String follow_status_text;
        private String agent_code;
        private boolean fill_in_agent_code_status;
        private boolean game_status;
        private boolean new_three_cash_status;
        /**
         * Each platform has its own pair of bind flag and nickname, and each is read
         * independently.
         */
        private boolean is_bind_wechat;
        private String wechat_nick_name;
        private boolean is_bind_qq;
        private String qq_nick_name;
        private boolean is_bind_weibo;
        private String weibo_nick_name;
        private boolean new_or_old;
        private boolean is_new_user;

        public int getId() {
            return id;
        }

        public String getLogin_user_id() {
            return login_user_id;
        }

        public String getName() {
            return name;
        }

        /**
         * setName, setSex, setSignature and setBirthday match fields of EditMe; city and avatar
         * are also in EditMe but have no setter here.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCity() {
            return city;
        }

        public String getLogin_user_mobile() {
            return login_user_mobile;
        }

        public int getFans_count() {
            return fans_count;
        }

        public int getFollow_count() {
            return follow_count;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public int getFollow_status() {
            return follow_status;
        }

        public String getFollow_status_text() {
            return follow_status_text;
        }

        public String getAgent_code() {
            return agent_code;
        }

        public boolean isFill_in_agent_code_status() {
            return fill_in_agent_code_status;
        }

        public boolean isGame_status() {
            return game_status;
        }

        public boolean isNew_three_cash_status() {
            return new_three_cash_status;
        }

        public boolean isIs_bind_wechat() {
            return is_bind_wechat;
        }

        public String getWechat_nick_name() {
            return wechat_nick_name;
        }

        public boolean isIs_bind_qq() {
            return is_bind_qq;
        }

        public String getQq_nick_name() {
            return qq_nick_name;
        }

        public boolean isIs_bind_weibo() {
            return is_bind_weibo;
        }

        public String getWeibo_nick_name() {
            return weibo_nick_name;
        }

        /**
         * new_or_old and is_new_user are two separate flags; this one uses the usual is-prefixed
         * getter.
         */
        public boolean isNew_or_old() {
            return new_or_old;
        }

        /** Named so that Kotlin reads it as the property {@code is_new_user}. */
        public boolean getIs_new_user() {
            return is_new_user;
        }
    }
}

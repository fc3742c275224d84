package com.zalsanor.novel.bean;

/**
 * A user's profile (me, user/info).
 */
public class Me extends BaseData<Me.DataBean> {

    public static class DataBean {
        private int id;
        private String login_user_id;
        private String name;
        private String avatar;
        private String signature;
        private int fans_count;
        private int follow_count;
        private int praise_count;
        private int follow_status;
        private String follow_status_text;
        private String agent_code;
        private boolean fill_in_agent_code_status;
        private boolean game_status;
        private boolean new_three_cash_status;
        private boolean is_bind_wechat;
        private String wechat_nick_name;
        private boolean new_or_old;

        public int getId() {
            return id;
        }

        public String getLogin_user_id() {
            return login_user_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSignature() {
            return signature;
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

        public boolean isNew_or_old() {
            return new_or_old;
        }
    }
}

/*
 * Wraps the login payload in BaseData; DataBean holds the token type, the access token, the user
 * id as text and whether the account is new.
 */
package com.zalsanor.novel.bean;

import java.io.Serializable;

/**
 * A login's answer: the session's token and the user.
 */
public class LoginBean extends BaseData<LoginBean.DataBean> {

    /**
     * Serializable, so the payload can be put in an Intent or Bundle.
     */
    public static class DataBean implements Serializable {
        private String token_type;
        private String access_token;
        private String login_user_id;
        private boolean is_new_user;

        public String getToken_type() {
            return token_type;
        }

        public String getAccess_token() {
            return access_token;
        }

        public String getLogin_user_id() {
            return login_user_id;
        }

        public boolean isIs_new_user() {
            return is_new_user;
        }
    }
}

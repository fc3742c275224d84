package com.zalsanor.novel.bean;

/**
 * The data of a WeChat login (login/wechat): the session's token and the user id.
 */
public class WXLoginBean {
    private String access_token;
    private String token_type;
    private String login_user_id;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getLogin_user_id() {
        return login_user_id;
    }
}

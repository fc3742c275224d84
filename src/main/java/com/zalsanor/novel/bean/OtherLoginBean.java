/*
 * Holds a third-party login's open id beside the same token type, access token and login user id
 * that LoginBean.DataBean carries, but without a new-user flag and outside BaseData.
 */
package com.zalsanor.novel.bean;

/**
 * A third-party login's answer (login/thirdLogin): the session's token and the user id.
 */
public class OtherLoginBean {
    private String open_id;
    private String access_token;
    private String token_type;
    private String login_user_id;

    public String getOpen_id() {
        return open_id;
    }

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

package com.zalsanor.novel.bean;

/**
 * The user's settings (user/config); no caller reads a field yet.
 */
public class UserMsgBean {
}

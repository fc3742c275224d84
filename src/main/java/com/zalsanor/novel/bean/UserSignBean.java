package com.zalsanor.novel.bean;

/**
 * The data of a sign-in (sign/doSign); no caller reads a field yet.
 */
public class UserSignBean {
}

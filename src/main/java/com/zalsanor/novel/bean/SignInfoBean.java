package com.zalsanor.novel.bean;

/**
 * The sign-in state (sign/info); no caller reads a field yet.
 */
public class SignInfoBean {
}

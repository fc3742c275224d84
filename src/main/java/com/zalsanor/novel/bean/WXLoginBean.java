package com.zalsanor.novel.bean;

/**
 * The data of a WeChat login (login/wechat); no caller reads a field yet.
 */
public class WXLoginBean {
}

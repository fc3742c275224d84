package com.zalsanor.novel.bean;

/**
 * The data of a WeChat login (login/wechat): the same answer as a third-party login's.
 */
public class WXLoginBean extends OtherLoginBean {
}

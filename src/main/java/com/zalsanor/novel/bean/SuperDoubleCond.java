package com.zalsanor.novel.bean;

/**
 * The super-double conditions (user/superDoubleCond); no caller reads a field yet.
 */
public class SuperDoubleCond {
}

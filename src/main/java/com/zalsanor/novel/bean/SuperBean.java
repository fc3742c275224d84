package com.zalsanor.novel.bean;

/**
 * The data of a super-double claim (gift/superDouble); no caller reads a field yet.
 */
public class SuperBean {
}

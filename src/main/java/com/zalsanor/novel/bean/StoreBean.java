package com.zalsanor.novel.bean;

/**
 * The data of a posted comment (comment/store); callers read only the answer's status.
 */
public class StoreBean {
}

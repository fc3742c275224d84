package com.zalsanor.novel.bean;

/**
 * The data of a posted reply (reply/store); callers read only the answer's status.
 */
public class ReplyStoreBean {
}

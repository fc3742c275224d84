package com.zalsanor.novel.bean;

/**
 * The answer to block, unblock and report requests; callers read only the code.
 */
public class AddBlack extends BaseData<Object> {
}

package com.zalsanor.novel.bean;

/**
 * The answer to a login code request.
 */
public class VerifyCode extends BaseData<Object> {
}

/*
 * Adds the success flag on top of BaseData, whose payload is left untyped as Object.
 */
package com.zalsanor.novel.bean;

/**
 * The answer to a login code request: {success, message}.
 */
public class VerifyCode extends BaseData<Object> {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}

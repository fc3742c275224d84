/*
 * Wraps the floating icon settings; only the home page's icon, under the key index, is held.
 */
package com.zalsanor.novel.bean.advert;

/**
 * The floating icons of advert/sourceData; index is the home page's.
 */
public class FloatConfig {
    private FloatBean index;

    public FloatBean getIndex() {
        return index;
    }
}

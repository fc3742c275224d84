/*
 * Holds one popType string, which has no setter or constructor argument.
 */
package com.zalsanor.novel.bean;

/**
 * A gift popup request from an H5 page; popType names the popup to show.
 */
public class Giftjson {
    private String popType;

    public String getPopType() {
        return popType;
    }
}

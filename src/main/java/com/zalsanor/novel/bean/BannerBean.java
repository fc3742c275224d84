/*
 * Holds the image address, link target and display name of one banner as public fields.
 */
package com.zalsanor.novel.bean;

/**
 * One banner of the mine page (personal/banner).
 */
public class BannerBean {
    public String banner_url;
    public String jump_link;
    public String banner_name;
}

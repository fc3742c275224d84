/*
 * Holds one floating icon as parsed from JSON. Its type decides which of the other fields matter,
 * and img and link are used only for the types the description leaves to them.
 */
package com.zalsanor.novel.bean.advert;

/**
 * One floating icon. type: 0-2 and 6 none, 4 platform advert, 5 advert page, else img + link.
 */
public class FloatBean {
    private int type;
    private String img;
    private String link;
    private String title;

    public int getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Holds the plan's uuid and adverts; getItems returns the list it holds, not a copy.
 */
package com.zalsanor.novel.bean;

import java.util.List;

/**
 * An advert plan (advert/getPlanById): the request's uuid and the plan's adverts.
 */
public class AdvertList {
    private String uuid;
    private List<AdvertInfo> items;

    public String getUuid() {
        return uuid;
    }

    public List<AdvertInfo> getItems() {
        return items;
    }
}

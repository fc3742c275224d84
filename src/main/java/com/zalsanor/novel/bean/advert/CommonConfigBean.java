/*
 * Uses a Boolean, not a boolean, so an absent key stays null rather than false, and callers must
 * check before unboxing.
 */
package com.zalsanor.novel.bean.advert;

/**
 * The common advert switches of advert/sourceData.
 */
public class CommonConfigBean {
    private Boolean advert_third_ad_open;

    public Boolean getAdvert_third_ad_open() {
        return advert_third_ad_open;
    }
}

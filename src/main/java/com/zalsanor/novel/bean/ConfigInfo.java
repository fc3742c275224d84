/*
 * Holds start-up settings read through getters: an H5 version text, the super double settings, and
 * two integer limits for advert asks and table screens.
 */
package com.zalsanor.novel.bean;

/**
 * The start-up settings (setting/init).
 */
public class ConfigInfo {
    private String h5_version;
    private SuperDouble super_double;
    private int advert_ask_total_limit;
    private int table_screen_limit;

    public String getH5_version() {
        return h5_version;
    }

    public SuperDouble getSuper_double() {
        return super_double;
    }

    public int getAdvert_ask_total_limit() {
        return advert_ask_total_limit;
    }

    public int getTable_screen_limit() {
        return table_screen_limit;
    }
}

/*
 * Holds the advert settings as parsed by Gson: the common switches, the floating icons and a plan
 * map, each null when its key is absent.
 */
package com.zalsanor.novel.bean.advert;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The advert settings (advert/sourceData): the common switches and the floating icon.
 */
public class AdvertConfigList {
    private CommonConfigBean common;
    /** The key is "float", a Java keyword, hence the annotation. */
    @SerializedName("float")
    private FloatConfig floatConfig;

    /** The advert plan id of each reward type. */
    private Map<String, Integer> plan;

    public Map<String, Integer> getPlan() {
        return plan;
    }

    public CommonConfigBean getCommon() {
        return common;
    }

    public FloatConfig getFloatConfig() {
        return floatConfig;
    }
}

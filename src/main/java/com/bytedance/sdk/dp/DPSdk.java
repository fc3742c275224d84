package com.bytedance.sdk.dp;

import android.content.Context;

import androidx.annotation.NonNull;

import dp.internal.sdk.core.impl.api.ApiService;
import dp.internal.sdk.core.impl.api.LiveServiceHolder;
import dp.internal.sdk.core.impl.api.SdkInitializer;
import dp.internal.sdk.core.impl.log.SdkLog;

/**
 * SDK entry class
 */
public final class DPSdk {

    // not meant to be instantiated; reports an error when it is
    public DPSdk() {
        // Only logs an error and does not throw, so the instance is still created; all members are
        // static.
        SdkLog.reportError("DPSdk can not access");
    }

    /**
     * get SDK version
     *
     * @return sdk version
     */
    public static String getVersion() {
        // A fixed literal, so it changes only when edited here.
        return "2.9.1.8";
    }

    /**
     * initialize SDK
     *
     * @param context a context to initialize SDK
     * @param config  sdk config
     */
    @Deprecated
    public static void init(@NonNull Context context, @NonNull DPSdkConfig config) {
        // This overload passes no SDK key, unlike the overload below.
        SdkInitializer.init(context, config);
    }

    /**
     * initialize SDK
     *
     * @param context     a context to initialize SDK
     * @param mediaSdkKey SDK key
     * @param config      sdk config
     */
    public static void init(@NonNull Context context, @NonNull String mediaSdkKey, @NonNull DPSdkConfig config) {
        SdkInitializer.init(context, mediaSdkKey, config);
    }

    /**
     * Get widget factory, see {@link IDPWidgetFactory}
     *
     * @return the instance of {@link IDPWidgetFactory}
     */
    public static IDPWidgetFactory factory() {
        // Returns whatever the field holds at call time; nothing here checks that init has run.
        return ApiService.widgetFactory;
    }


    /**
     * Get the live service
     */
    public static IDPLiveService liveService() {
        return LiveServiceHolder.liveService;
    }

}

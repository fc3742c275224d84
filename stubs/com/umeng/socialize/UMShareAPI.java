// Stand-in for the Umeng share SDK's entry point (not served): a platform's client counts as installed when its
// app's package is on the device; user info on an installed one is this device's account on that platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** Action number passed to auth callbacks for a user-info request. */
    static final int ACTION_GET_INFO = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Ignored, so needAuthOnGetUserInfo has no effect, unlike Umeng, which applies the config to
     * later requests.
     */
    public void setShareConfig(UMShareConfig config) {
    }

    /** Whether the platform's app (QQ, Weibo or WeChat) is installed on this device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return installed(activity, platform);
    }

    /**
     * Reports, on the main thread, onStart then onComplete with this device's account on the
     * platform (uid and openid made from the platform and ANDROID_ID, name, iconurl), or onError
     * when the platform's client is not installed.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        boolean installed = installed(activity, platform);
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (!installed) {
                listener.onError(platform, ACTION_GET_INFO, notInstalled(platform));
                return;
            }
            String id = platform.name().toLowerCase() + "-" + androidId;
            Map<String, String> data = new HashMap<>();
            data.put("uid", id);
            data.put("openid", id);
            data.put("name", platform == SHARE_MEDIA.SINA ? "微博用户" : platform == SHARE_MEDIA.WEIXIN ? "微信用户" : "QQ用户");
            data.put("iconurl", "");
            listener.onComplete(platform, ACTION_GET_INFO, data);
        });
    }

    /**
     * Empty here; Umeng needs this called from the activity's onActivityResult to finish auth and
     * share flows.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    /** The package of the platform's app: QQ (and QZone), Weibo, WeChat (and Moments). */
    static boolean installed(Context context, SHARE_MEDIA platform) {
        String pkg = platform == SHARE_MEDIA.SINA ? "com.sina.weibo"
                : platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq" : "com.tencent.mm";
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new IllegalStateException("client for " + platform + " is not installed");
    }
}

// Stand-in for the Umeng share SDK's share builder (not served): a share to a platform whose app is installed
// completes; without it, it fails as on a device without the platform's client.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Reports, on the main thread, onStart then onResult, or onError when the client is not installed. */
    public void share() {
        final UMShareListener l = listener;
        final SHARE_MEDIA p = platform;
        // Without a callback nothing happens, unlike Umeng, which still opens the share; the media
        // is never used either.
        if (l == null) {
            return;
        }
        boolean installed = UMShareAPI.installed(activity, p);
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onStart(p);
            if (installed) {
                l.onResult(p);
            } else {
                l.onError(p, UMShareAPI.notInstalled(p));
            }
        });
    }
}

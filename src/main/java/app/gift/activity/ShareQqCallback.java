/*
 * Once the permissions requested for sharing are granted, shares the stored url to QQ through the
 * host's activity. A denial does nothing, so the share is dropped without any message.
 */
package app.gift.activity;

import androidx.annotation.NonNull;

import com.zalsanor.novel.ui.gift.H5Activity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import base.permission.PermissionCallback;

/**
 * 动态权限申请回调
 */
public class ShareQqCallback implements PermissionCallback {

    /**
     * Host wrapper whose activity field performs the share.
     */
    public final H5Activity.H5ActivityShareHost owner;
    public final String url;

    public ShareQqCallback(H5Activity.H5ActivityShareHost owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onGranted(@NonNull String[] permissions) {
        owner.activity.share(SHARE_MEDIA.QQ, url);
    }

    @Override
    public void onDenied(@NonNull String[] permissions) {
    }

}

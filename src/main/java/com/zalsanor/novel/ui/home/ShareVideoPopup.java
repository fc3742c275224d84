/*
 * Shows a bottom sheet that shares one video's H5 page to WeChat chat or Moments through the
 * social SDK, or copies its link. It records the video id in UserManager, because the
 * forward-count request reads the id from there. A share reported as successful sends that
 * request, with the id stored again first. Every action dismisses the sheet.
 */
package com.zalsanor.novel.ui.home;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.ForwardIncreaseBean;
import com.lxj.xpopup.core.BottomPopupView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import api.request.AppConstants;
import com.app.core.api.ApiService;
import com.app.core.api.DataCallback;
import com.app.core.api.UserManager;
import app.event.ToastUtils2;

/**
 * Share sheet for one video: to a WeChat chat, to WeChat Moments, or copy the video's link.
 * A share that goes through counts one forward for the video on the server.
 */
public class ShareVideoPopup extends BottomPopupView {

    private final String title;
    private final String description;
    private final String videoId;

    public ShareVideoPopup(@NonNull Context context, String title, String description, String videoId) {
        super(context);
        // An empty or null title falls back to a fixed default; a null description becomes empty.
        this.title = TextUtils.isEmpty(title) ? "精彩视频" : title;
        this.description = description == null ? "" : description;
        this.videoId = videoId;
        // increaseVideoForward sends the video id stored here.
        UserManager.getInstance().setShareVideoId(videoId);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_share_video;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Each option dismisses the sheet as soon as its action is started.
        findViewById(R.id.ll_share_wechat).setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN));
        findViewById(R.id.ll_share_circle).setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN_CIRCLE));
        findViewById(R.id.ll_copy_link).setOnClickListener(v -> copyLink());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /** The page a shared video opens at. */
    public String getShareUrl() {
        // For video id 42, this is the H5 base address followed by "share?video_id=42".
        return AppConstants.H5_BASE_URL + "share?video_id=" + videoId;
    }

    private void share(SHARE_MEDIA platform) {
        // The SDK needs an Activity; without one the sheet just closes.
        Activity activity = activityOf(getContext());
        if (activity == null) {
            dismiss();
            return;
        }
        UMWeb web = new UMWeb(getShareUrl());
        web.setTitle(title);
        web.setDescription(description);
        // The sheet is dismissed right after starting the share, so results arrive through
        // shareListener after the sheet has closed.
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(shareListener).share();
        dismiss();
    }

    private void copyLink() {
        // If the clipboard service is unavailable, nothing is copied and no toast is shown, but
        // the sheet still closes.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(title, getShareUrl()));
            ToastUtils2.show(getContext(), "链接已复制");
        }
        dismiss();
    }

    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils2.show(getContext(), "分享成功");
            // Only a successful result counts a forward; errors and cancels just show a toast.
            increaseVideoForward();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String reason = t == null ? null : t.getMessage();
            // The error toast adds the exception message when there is one.
            ToastUtils2.show(getContext(), TextUtils.isEmpty(reason) ? "分享失败" : "分享失败：" + reason);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils2.show(getContext(), "分享已取消");
        }
    };

    /** Counts the share for the video (video/forward/increase); the answer changes nothing here. */
    private void increaseVideoForward() {
        // Another popup built since this one may have replaced the stored id, so this video's id
        // is stored again right before the request.
        UserManager.getInstance().setShareVideoId(videoId);
        ApiService.getInstance().increaseVideoForward(new DataCallback<BaseData<ForwardIncreaseBean>>() {
            @Override
            public void onSuccess(BaseData<ForwardIncreaseBean> data) {
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
    }

    private static Activity activityOf(Context context) {
        // Unwraps the chain of ContextWrappers until an Activity is found. A context that is not a
        // wrapper, or a chain with no Activity, yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

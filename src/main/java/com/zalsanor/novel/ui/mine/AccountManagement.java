/*
 * Shows which sign-in methods the account has: a phone number and WeChat, QQ and Weibo links. Each
 * onResume reloads user info through the view model, and its LiveData observer passes a successful
 * result to showBindings. That method shows bound entries in white and disables them, and gives
 * each unbound one a red label and a click handler that starts a Umeng authorization. authListener
 * receives the outcome, records the platform name and sends the third-party profile to the bind
 * API. On success it reloads user info so the rows redraw. onActivityResult forwards results to
 * UMShareAPI, and onDestroy releases it and closes the loading dialog.
 */
package com.zalsanor.novel.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.zalsanor.novel.base.BaseActivity1;
import com.zalsanor.novel.bean.BindWX;
import com.zalsanor.novel.bean.Me;
import com.luck.picture.lib.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.app.core.api.ApiService;
import app.event.ToastUtils2;
import lib.core.app.dialog.LoadingDialogManager;
import com.app.core.api.ApiCallback;

import java.util.Map;

public class AccountManagement extends BaseActivity1 {
    public Toolbar toolbar;
    public TextView titleView;
    public LinearLayout phoneLayout,wxLayout,qqLayout,sinaLayout;
    public TextView phoneText,qqText,wxText,sinaText;
    public MineFragmVM viewModel;

    /**
     * The platform name sent to the bind API, either "qq", "weibo" or "wechat", is set in
     * onComplete just before the request.
     */
    public String platform = "";
    @Override
    public int getLayoutId() {
        return com.zalsanor.novel.R.layout.activity_accountmanagement;
    }

    @Override
    public void initView() {
        viewModel = ViewModelProviders.of(this).get(MineFragmVM.class);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(com.iBookStar.R.id.tv_title);
        phoneLayout = findViewById(com.zalsanor.novel.R.id.llPhone);
        wxLayout = findViewById(com.zalsanor.novel.R.id.llWx);
        qqLayout = findViewById(com.zalsanor.novel.R.id.llQq);
        sinaLayout = findViewById(com.zalsanor.novel.R.id.llSina);
        phoneText = findViewById(com.zalsanor.novel.R.id.tvPhone);
        qqText = findViewById(com.zalsanor.novel.R.id.tvQq);
        wxText = findViewById(com.zalsanor.novel.R.id.tvWx);
        sinaText = findViewById(com.zalsanor.novel.R.id.tvSina);
        setupToolbar(toolbar, true, "");
        titleView.setText("账号管理");


        // The observer is tied to this activity's lifecycle, and a null or failed response leaves
        // the rows as they were.
        viewModel.getUserInfo().observe(this, new Observer<Me>() {
            @Override
            public void onChanged(Me me) {
                if(me!=null&&me.isStatus()){
                    showBindings(me);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng needs this result forwarded to finish the authorization and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the bindings each time the screen returns to the front,
        // including after coming back from another app's authorization.
        viewModel.loadUserInfo();
    }

    @Override
    public void onDestroy() {
        // Closes any loading dialog that an authorization left open before the activity goes away.
        LoadingDialogManager.getInstance().dismiss();
        UMShareAPI.get(this).release();
        super.onDestroy();

    }
    public void showBindings(Me me){
        // Assumes getData is non-null whenever the status is true.
        Me.DataBean dataBean = me.getData();
        if(TextUtils.isEmpty(dataBean.getLogin_user_mobile())){
            phoneText.setTextColor(getResources().getColor(com.zalsanor.novel.R.color.col_fffb5054));
            phoneText.setText("未绑定");
        }else{
            // A bound phone disables only its text view, and the phone row gets no click handler
            // in this method.
            phoneText.setEnabled(false);
            phoneText.setTextColor(getResources().getColor(com.zalsanor.novel.R.color.white));
            phoneText.setText(dataBean.getLogin_user_mobile());
        }
        // A bound platform disables its whole row and shows the stored nickname instead of the red
        // label.
        if(dataBean.isIs_bind_wechat()){
            wxLayout.setEnabled(false);
            wxText.setTextColor(getResources().getColor(com.zalsanor.novel.R.color.white));
            wxText.setText(dataBean.getWechat_nick_name());
        }else {
            wxText.setTextColor(getResources().getColor(com.zalsanor.novel.R.color.col_fffb5054));
            wxText.setText("未绑定");
            // The handler is set each time showBindings sees WeChat unbound, and each call
            // replaces the earlier listener.
            wxLayout.setOnClickListener(view -> {
                UMShareConfig config = new UMShareConfig();
                // Asks Umeng to authorize before fetching the profile, so onComplete receives the
                // ids together with the profile fields.
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(this).setShareConfig(config);
                // No loading dialog is shown for WeChat here; onComplete shows one after the
                // authorization returns.
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();

                }
            });
        }
        if(dataBean.isIs_bind_qq()){
            qqLayout.setEnabled(false);
            qqText.setTextColor(getResources().getColor(com.zalsanor.novel.R.color.white));
            qqText.setText(dataBean.getQq_nick_name());
        }else {
            qqText.setTextColor(getResources().getColor(com.zalsanor.novel.R.color.col_fffb5054));
            qqText.setText("未绑定");
            qqLayout.setOnClickListener(view -> {
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(this).setShareConfig(config);
                // The dialog opens before the install check and is closed either in the else
                // branch or by authListener once the authorization ends.
                LoadingDialogManager.getInstance().show(this);
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                } else {
                    LoadingDialogManager.getInstance().dismiss();
                    Toast.makeText(this, "您的设备未安装QQ客户端", Toast.LENGTH_SHORT).show();
                }
            });
        }
        if(dataBean.isIs_bind_weibo()){
            sinaLayout.setEnabled(false);
            sinaText.setTextColor(getResources().getColor(com.zalsanor.novel.R.color.white));
            sinaText.setText(dataBean.getWeibo_nick_name());
        }else {
            sinaText.setTextColor(getResources().getColor(com.zalsanor.novel.R.color.col_fffb5054));
            sinaText.setText("未绑定");
            sinaLayout.setOnClickListener(view -> {
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(this).setShareConfig(config);
                LoadingDialogManager.getInstance().show(this);
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
                    // Unlike QQ, the dialog is closed before authorization starts, so none is
                    // visible while the Weibo flow runs.
                    LoadingDialogManager.getInstance().dismiss();
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                } else {
                    Toast.makeText(this, "您的设备未安装微博客户端", Toast.LENGTH_SHORT).show();
                    LoadingDialogManager.getInstance().dismiss();
                }
            });
        }

    }
    public boolean isActivityAlive() {
        // True while the activity is neither finishing nor destroyed; it is checked before a
        // dialog is shown on this window.
        return ( ! (isDestroyed() || isFinishing()));
    }
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Missing keys become empty strings, so none of these fields is null in the bind
            // request.
            String openId = data.get("uid")!=null?data.get("uid"):"";
            String nickname = data.get("name")!=null?data.get("name"):"";
            String headImgUrl = data.get("iconurl")!=null?data.get("iconurl"):"";
            String gender = data.get("gender")!=null?data.get("gender"):"";
            String city = data.get("city")!=null?data.get("city"):"";//对应城市
            // The province is always sent as an empty string.
            String province = "";

            if (SHARE_MEDIA.QQ == platform) {
                setPlatform("qq");
            } else if (SHARE_MEDIA.SINA == platform) {
                setPlatform("weibo");
            } else if (SHARE_MEDIA.WEIXIN == platform) {
                // The WeChat callback can arrive after the activity has started closing, so the
                // dialog is shown only on a live window.
                if(isActivityAlive()){
                    LoadingDialogManager.getInstance().show(AccountManagement.this);
                }
                setPlatform("wechat");
                // For WeChat the id sent is taken from "openid" and replaces the "uid" value read
                // above.
                openId = data.get("openid")!=null?data.get("openid"):"";
            }

            // The platform field set above is sent with the request. For any platform outside the
            // three branches it keeps the value of an earlier bind, or the initial empty string.
            ApiService.getInstance().bindThirdParty(AccountManagement.this.platform, openId, nickname, headImgUrl, gender, city, province, "", "", "",
                    new ApiCallback<BindWX>() {
                        @Override
                        public void onSuccess(BindWX bindWX) {
                            // The dialog is closed first in both callbacks; a null bindWX then
                            // ends with no toast.
                            LoadingDialogManager.getInstance().dismiss();
                            if(bindWX!=null){
                                if(bindWX.isStatus()){
                                    // Reloading user info fires the observer, which redraws the
                                    // rows with the new binding.
                                    viewModel.loadUserInfo();
                                    // On success the server's data field is shown as the message;
                                    // a null value appears as the text "null" because of the
                                    // string concatenation.
                                    ToastUtils2.show(AccountManagement.this, bindWX.getData()+"");
                                } else {
                                    ToastUtils2.show(AccountManagement.this, bindWX.getMessage()+"");
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            LoadingDialogManager.getInstance().dismiss();
                            ToastUtils2.show(AccountManagement.this, "绑定失败,请重试");
                        }
                    });

        }
        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            // Errors and cancellations both close the dialog and show a long toast; on error the
            // toast shows the throwable's message.
            LoadingDialogManager.getInstance().dismiss();
            Toast.makeText(AccountManagement.this,throwable.getMessage(),Toast.LENGTH_LONG).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            LoadingDialogManager.getInstance().dismiss();
            Toast.makeText(AccountManagement.this,"绑定取消了",Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Returns the name it stored, though the callers here ignore the return value.
     */
    private String setPlatform(String platform) {
        this.platform = platform;
        return platform;
    }
}

/*
 * Signs the user in with a WeChat, Weibo or QQ account, and also opens phone login and the
 * agreement pages. Social logins reach authListener in two ways: from the buttons set up in
 * initViews, which first require the agreement checkbox, or from string events on the RxBus
 * subscription made in initData. onComplete turns the platform's profile map into a
 * thirdPartyLogin request. The server reply then either saves the session and closes the screen,
 * or opens BindPhoneActivity. The WeChat button instead sends a SendAuth request through the
 * IWXAPI registered in initViews. nickname, iconUrl and loginType are written in onComplete and
 * read again inside its server callback.
 */
package com.zalsanor.novel.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.ToastUtils;
import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.R;
import com.zalsanor.novel.base.BasicActivity;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.OtherLoginBean;
import com.zalsanor.novel.databinding.ActivityLoginBinding;
import com.zalsanor.novel.ui.gift.H5Activity;
import com.zalsanor.novel.viewmodel.LoginViewModel;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.disposables.Disposable;

import app.advert.ChannelPromoGate;
import api.request.AppConstants;
import com.app.core.api.ApiService;
import com.app.core.api.UserManager;
import lib.core.app.dialog.LoadingDialogManager;
import app.stat.AnalyticsReporter;
import app.h5.callback.RxBus;
import app.event.ToastUtils2;
import lib.lifecycle.ReleaseManager;
import lib.system.ui.bar.status.StatusBarUtils;
import com.app.core.api.ApiCallback;

import java.util.Map;

/**
 * The binding and view model come from BasicActivity, using the layout and variable id returned
 * below.
 */
public class LoginActivity extends BasicActivity<ActivityLoginBinding, LoginViewModel> {
    /**
     * Created and registered in initViews, so click handlers must not run before initViews has
     * been called.
     */
    public IWXAPI wxApi;
    public String nickname;
    public String iconUrl;
    /**
     * Set to "qq", "weibo" or "wechat" from the platform in onComplete, then read again when
     * saveLogin runs or the bind-phone screen opens.
     */
    public String loginType;
    /**
     * Holds the RxBus subscription so onDestroy can dispose it; otherwise events could reach a
     * destroyed activity.
     */
    public Disposable loginDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public int getVariableId() {
        return ActivityLoginBinding.VARIABLE_VIEW_MODEL;
    }


    @Override
    public void initData() {
        super.initData();
        // When launched with action "logout", this opens MainActivity and finishes. The
        // subscription below is still created and stays alive until onDestroy disposes it.
        String action = getIntent().getStringExtra("action");
        if ("logout".equals(action)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        // Only String events are received. Unknown strings fall through the switch and are
        // ignored. Unlike the buttons, these paths do not check the agreement checkbox.
        loginDisposable = RxBus.getInstance().ofType(String.class).subscribe(event -> {
            if (event == null) {
                return;
            }
            switch (event) {
                case "weixin_login":
                    trackClick("Login_wechat");
                    UMShareConfig shareConfig = new UMShareConfig();
                    // Each path builds a fresh config that asks for authorization when fetching
                    // user info, so getPlatformInfo returns the profile map that onComplete reads.
                    shareConfig.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(this).setShareConfig(shareConfig);
                    // getPlatformInfo runs only when the client app is installed; otherwise a
                    // toast is the only result and no dialog is shown.
                    if (UMShareAPI.get(this).isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                        UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                    } else {
                        Toast.makeText(LoginActivity.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "weibo_login":
                    //新浪微博
                    trackClick("Login_blog");
                    UMShareConfig weiboShareConfig = new UMShareConfig();
                    weiboShareConfig.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(this).setShareConfig(weiboShareConfig);
                    if (UMShareAPI.get(this).isInstall(LoginActivity.this, SHARE_MEDIA.SINA)) {
                        UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, authListener);
                        // The loading dialog shown here is dismissed by authListener in
                        // onComplete's server callback, onError or onCancel.
                        LoadingDialogManager.getInstance().show(this);
                    } else {
                        Toast.makeText(LoginActivity.this, "您的设备未安装微博客户端", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "qq_login":
                    //QQ
                    trackClick("Login_qq");
                    UMShareConfig qqShareConfig = new UMShareConfig();
                    qqShareConfig.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(this).setShareConfig(qqShareConfig);
                    if (UMShareAPI.get(this).isInstall(LoginActivity.this, SHARE_MEDIA.QQ)) {
                        UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                        LoadingDialogManager.getInstance().show(this);
                    } else {
                        Toast.makeText(LoginActivity.this, "您的设备未安装QQ客户端", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        });
    }

    @Override
    public LoginViewModel createViewModel() {
        return ViewModelProviders.of(this).get(LoginViewModel.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs this forwarded result to deliver authorization outcomes to
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Disposing first stops RxBus events from starting new logins while the activity tears
        // down. After that, the dialog and SDK resources are released.
        if (loginDisposable != null && !loginDisposable.isDisposed()) {
            loginDisposable.dispose();
        }
        LoadingDialogManager.getInstance().dismiss();
        ReleaseManager.getInstance().release();
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void initViews() {
        // Sets the status bar mode, creates and registers the WeChat API object, then wires every
        // click and check listener.
        StatusBarUtils.setStatusBarMode(this, true, false);

        //绑定到微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        //将应用注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        binding.back.setOnClickListener((v) -> {
            trackClick("Login_return");
            finish();
        });
        binding.userAgreement.setOnClickListener((v) -> openUserAgreement());
        binding.privacyPolicy.setOnClickListener((v) -> openPrivacyPolicy());
        setupWechatLogin();
        setupWeiboLogin();
        setupQqLogin();
        findViewById(R.id.phone_login).setOnClickListener(this::openPhoneLogin);
        // The agreement tip stays hidden while the box is checked, and shows again as soon as it
        // is unchecked.
        binding.agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    binding.agreementTip.setVisibility(View.INVISIBLE);
                } else {
                    binding.agreementTip.setVisibility(View.VISIBLE);
                }
            }
        });

        // A reward of zero or below falls back to 88. A reward of 0 becomes "微信登录领88元", and 5
        // becomes "微信登录领5元". When ChannelPromoGate.isPromoEnabled() is true, the amount is left
        // out entirely.
        int money = UserManager.getInstance().getWechatLoginReward();
        if (money <= 0) {
            money = 88;
        }
        String label = ChannelPromoGate.isPromoEnabled() ? "微信登录" : "微信登录领" + money + "元";
        binding.wechatLoginText.setText(label);
    }

    /**
     * Used before showing the WeChat loading dialog so it is never shown on a destroyed or
     * finishing activity.
     */
    public boolean isActive() {
        return !isDestroyed() && !isFinishing();
    }

    /**
     * Shared by the RxBus paths and the QQ and Weibo buttons. The WeChat button does not use it,
     * because it goes through sendWechatAuth.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Every field falls back to "" when missing, so the request never carries null. For
            // WeChat, openid is replaced by the map's "openid" value further down.
            String openid = data.get("uid") != null ? data.get("uid") : "";
            String name = data.get("name");
            nickname = name;
            if (nickname == null) {
                nickname = "";
            }


            iconUrl = data.get("iconurl");
            if (iconUrl == null) {
                iconUrl = "";
            }

            String gender = data.get("gender") != null ? data.get("gender") : "";

            String city = data.get("city") != null ? data.get("city") : "";

            // Only WeChat shows the loading dialog here. The QQ and Weibo paths already showed it
            // before calling getPlatformInfo.
            if (SHARE_MEDIA.QQ == platform) {
                loginType = "qq";
            } else if (SHARE_MEDIA.SINA == platform) {
                loginType = "weibo";
            } else if (SHARE_MEDIA.WEIXIN == platform) {
                if (isActive()) {
                    LoadingDialogManager.getInstance().show(LoginActivity.this);
                }
                loginType = ("wechat");
                openid = data.get("openid") != null ? data.get("openid") : "";
            }


            // The four trailing "" arguments are sent as empty strings. The callback uses the
            // loginType, nickname and iconUrl fields, which another authorization could overwrite
            // before the reply arrives.
            ApiService.getInstance().thirdPartyLogin(loginType, openid, nickname, iconUrl, gender, city, "", "", "", "", new ApiCallback<BaseData<OtherLoginBean>>() {

                @Override
                public void onSuccess(BaseData<OtherLoginBean> otherLoginBeanBaseData) {
                    LoadingDialogManager.getInstance().dismiss();
                    // The dialog is dismissed before the reply is checked, so it closes on every
                    // success outcome, including a null body or null data.
                    if (otherLoginBeanBaseData != null && otherLoginBeanBaseData.getData() != null) {
                        OtherLoginBean bean = otherLoginBeanBaseData.getData();
                        // A non-empty open_id plus access_token saves the session and closes the
                        // screen. An open_id alone leads to phone binding. With no open_id,
                        // nothing follows apart from the dismissed dialog.
                        if (!TextUtils.isEmpty(bean.getOpen_id()) && !TextUtils.isEmpty(bean.getAccess_token())) {
                            UserManager.getInstance().saveLogin(LoginActivity.this, bean.getToken_type(), bean.getAccess_token(), loginType, bean.getLogin_user_id());
                            LoginActivity.this.finish();
                        } else if (!TextUtils.isEmpty(bean.getOpen_id())) {
                            openBindPhone(loginType, nickname, iconUrl, bean.getOpen_id());
                        }
                    } else {
                        // Shown only when the response or its data is null.
                        ToastUtils2.show(LoginActivity.this, "登录失败,请重试");
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    LoadingDialogManager.getInstance().dismiss();
                    ToastUtils2.show(LoginActivity.this, "登录失败,请重试");
                }
            });
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The toast appends the throwable's message, which may be null and then shows as
            // "null".
            LoadingDialogManager.getInstance().dismiss();
            Toast.makeText(LoginActivity.this, "登录失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            // Cancelling also dismisses the dialog, so a spinner started by the QQ or Weibo path
            // never stays on screen.
            LoadingDialogManager.getInstance().dismiss();
            Toast.makeText(LoginActivity.this, "登录取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Passes the platform type, profile name, icon and server open_id to BindPhoneActivity under
     * the keys "type", "name", "iconUrl" and "openid".
     */
    private void openBindPhone(String type, String name, String iconurl, String openid) {
        Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("iconUrl", iconurl);
        intent.putExtra("openid", openid);
        startActivity(intent);
    }

    private void setupWechatLogin() {
        binding.wechatLogin.setOnClickListener(view -> {
            // All three social buttons stop here with a toast until the agreement box is checked.
            if (!binding.agreementCheck.isChecked()) {
                ToastUtils2.show(this, "需先同意火爆用户协议和隐私政策");
                return;
            }
            trackClick("Login_wechat");
            // Passes the instance registered in initViews.
            sendWechatAuth(wxApi);
        });
    }


    private void setupQqLogin() {
        binding.qqLogin.setOnClickListener(view -> {
            if (!binding.agreementCheck.isChecked()) {
                ToastUtils2.show(this, "需先同意火爆用户协议和隐私政策");
                return;
            }
            trackClick("Login_qq");
            UMShareConfig shareConfig = new UMShareConfig();
            shareConfig.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(this).setShareConfig(shareConfig);
            // Same flow as the "qq_login" RxBus event; the only difference is the agreement check
            // above.
            if (UMShareAPI.get(LoginActivity.this).isInstall(LoginActivity.this, SHARE_MEDIA.QQ)) {
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                LoadingDialogManager.getInstance().show(this);
            } else {
                Toast.makeText(LoginActivity.this, "您的设备未安装QQ客户端", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same as the "weibo_login" RxBus event, gated by the agreement checkbox.
     */
    private void setupWeiboLogin() {
        binding.weiboLogin.setOnClickListener(view -> {
            if (!binding.agreementCheck.isChecked()) {
                ToastUtils2.show(this, "需先同意火爆用户协议和隐私政策");
                return;
            }
            trackClick("Login_blog");
            UMShareConfig shareConfig = new UMShareConfig();
            shareConfig.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(this).setShareConfig(shareConfig);
            if (UMShareAPI.get(LoginActivity.this).isInstall(LoginActivity.this, SHARE_MEDIA.SINA)) {
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, authListener);
                LoadingDialogManager.getInstance().show(this);
            } else {
                Toast.makeText(LoginActivity.this, "您的设备未安装微博客户端", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendWechatAuth(IWXAPI wxApi) {
        // When WeChat is missing, a toast is shown and the activity stays open.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showShort("You have not installed the wechat client!");
            return;
        }
        // The scope "snsapi_userinfo" asks for profile access. The request goes to the WeChat app,
        // and this activity finishes as soon as it is sent, so the reply is not handled by this
        // class.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.sendReq(req);
        finish();
    }

    private void openUserAgreement() {
        Intent intent = new Intent(LoginActivity.this, H5Activity.class);
        // H5Activity reads the page address from the extra named "money", and the title from
        // "title".
        intent.putExtra("money", AppConstants.USER_AGREEMENT_URL);
        intent.putExtra("title", "火爆用户协议");
        startActivity(intent);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(LoginActivity.this, H5Activity.class);
        intent.putExtra("money", AppConstants.PRIVACY_POLICY_URL);
        intent.putExtra("title", "火爆隐私政策");
        startActivity(intent);
    }

    /**
     * Every login click sends one named event, such as "Login_qq", through AnalyticsReporter.
     */
    private void trackClick(String name) {
        AnalyticsReporter.getInstance().reportEvent(name);
    }

    /**
     * Bound to R.id.phone_login through findViewById, not through the binding.
     */
    private void openPhoneLogin(View v) {
        startActivity(new Intent(this, LoginPhoneActivity.class));
    }
}

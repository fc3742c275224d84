/*
 * Runs the settings screen. initView binds the rows, shows the version and the UID passed in the
 * intent, hides rows based on login and channel, and resets the HTTP proxy and debug mode. One
 * onClick handles every bound row by view id. Most rows open H5Activity with a URL and a title,
 * some only after redirectToLoginIfNeeded confirms a login, and the logout row asks for
 * confirmation first. onResume keeps the push switch in step with the app's notification state.
 */
package com.zalsanor.novel.ui.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.zalsanor.novel.R;
import com.zalsanor.novel.base.BaseActivity1;
import com.zalsanor.novel.bean.Me;
import com.zalsanor.novel.ui.gift.H5Activity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import app.advert.ChannelPromoGate;
import api.request.AppConstants;
import com.app.core.api.UserManager;
import app.stat.AnalyticsReporter;
import app.event.NotificationSettings;
import app.event.ToastUtils2;
import app.event.NotificationUtils;
import app.umeng.UmengConfig;
import net.http.HttpManager;

import java.net.Proxy;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity1 implements View.OnClickListener {
    //开关
    public ImageView pushSwitch;
    public View killButton;
    public LinearLayout versionLayout;
    public LinearLayout helpLayout;
    public LinearLayout specialLayout;
    public TextView cacheText;
    public TextView versionText;
    public Toolbar toolbar;
    public TextView titleView;
    public TextView uidText;
    /**
     * Read from the "EditPersonalActivity" extra. It is null when that extra is absent, and the
     * UID line then keeps its layout text.
     */
    public Me.DataBean userData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        userData = (Me.DataBean) getIntent().getSerializableExtra("EditPersonalActivity");
        toolbar = findViewById(com.luck.picture.lib.R.id.toolbar);
        titleView = findViewById(com.iBookStar.R.id.tv_title);
        setupToolbar(toolbar, true, "");
        uidText = findViewById(R.id.tvUid);
        versionText = findViewById(R.id.tvVersion);
        titleView.setText("设置");
        cacheText = findViewById(R.id.tvCache);
        pushSwitch = findViewById(R.id.cb_push);
        versionLayout = findViewById(R.id.ll_version);
        versionText.setText("版本号：" + getVersionName());
        helpLayout = findViewById(R.id.llHelp);
        specialLayout = findViewById(R.id.lltoSpecial);
        // A long press turns debug mode on. initView turns it off every time the screen is
        // created, so it lasts only until this screen is opened again.
        versionLayout.setOnLongClickListener(view -> {
            UserManager.getInstance().setDebugMode(true);
            return true;
        });
        if (userData != null) {
            uidText.setText("我的UID：" + userData.getLogin_user_id());
        }
        findViewById(R.id.lltoProtocol).setOnClickListener(this);
        findViewById(R.id.lltoPolicy).setOnClickListener(this);
        findViewById(R.id.llAbout).setOnClickListener(this);
        findViewById(R.id.llBalack).setOnClickListener(this);
        findViewById(R.id.llAccount).setOnClickListener(this);
        findViewById(R.id.llCommonProblem).setOnClickListener(this);
        findViewById(R.id.llProblem).setOnClickListener(this);
        findViewById(R.id.llProblem).setOnClickListener(this);
        findViewById(R.id.lltoBusiness).setOnClickListener(this);
        findViewById(R.id.ll_authority_management).setOnClickListener(this);
        findViewById(R.id.llCancel).setOnClickListener(this);
        specialLayout.setOnClickListener(this);
        killButton = findViewById(R.id.llKill);
        killButton.setOnClickListener(this);
        pushSwitch.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        //未登录隐藏退出登录按钮
        if (!UserManager.getInstance().isLoggedIn()) {
            killButton.setVisibility(View.GONE);
        }
        // Each time the screen opens, any proxy on the shared HttpManager is replaced with a
        // direct connection.
        HttpManager.getInstance().setProxy(Proxy.NO_PROXY);//清除代理
        UserManager.getInstance().setDebugMode(false);
        //设置缓存
        findViewById(R.id.llCache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.show(SettingActivity.this, "已成功清理0MB");
            }
        });
        // In promo mode, the help, blacklist, FAQ, feedback and business rows are hidden whatever
        // the login state.
        if (ChannelPromoGate.isPromoEnabled()) {
            helpLayout.setVisibility(View.GONE);
            findViewById(R.id.llBalack).setVisibility(View.GONE);
            findViewById(R.id.llCommonProblem).setVisibility(View.GONE);
            findViewById(R.id.llProblem).setVisibility(View.GONE);
            findViewById(R.id.lltoBusiness).setVisibility(View.GONE);
        }
        // These three rows are hidden for every user and channel, unlike the conditional ones
        // above.
        specialLayout.setVisibility(View.GONE);
        findViewById(R.id.llUmengSMG).setVisibility(View.GONE);
        findViewById(R.id.llKillUmengUAPP).setVisibility(View.GONE);

    }

    /**
     * Returns true after sending a guest to LoginActivity, so callers return at once without
     * opening their page. Returns false for a logged-in user.
     */
    private boolean redirectToLoginIfNeeded() {
        if (!UserManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return true;
        }
        return false;
    }

    /**
     * 获取设备ID和MAC地址
     */
    public static String[] getDeviceInfo(Context context) {
        // Slot 0 holds the device id and slot 1 the MAC address. Both stay null for a null
        // context. If the first call throws, both stay null. If only the second throws, slot 0 is
        // still filled.
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {

            }
        }
        return deviceInfo;
    }

    @Override
    public void onClick(View view) {
        // Every row bound in initView, plus the push switch, comes here. Ids with no case fall to
        // default and do nothing.
        switch (view.getId()) {
            case R.id.llCancel://注销账户
                // All web rows use the same pattern: H5Activity reads the page URL from the
                // "money" extra and the toolbar text from "title".
                startActivity(new Intent(SettingActivity.this, H5Activity.class)
                        .putExtra("money", AppConstants.H5_BASE_URL + "customize?id=6")
                        .putExtra("title", "注销账户"));
                break;
            case R.id.lltoSpecial://特别鸣谢
                startActivity(new Intent(SettingActivity.this, H5Activity.class)
                        .putExtra("money", AppConstants.H5_BASE_URL + "thanks")
                        .putExtra("title", "特别鸣谢"));
                break;
            case R.id.llKillUmengUAPP://复制设备信息
                ClipboardManager deviceClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The device id and MAC are joined with "==". getDeviceInfo runs again for each
                // piece, both for the clipboard and for the toast.
                deviceClipboard.setPrimaryClip(ClipData.newPlainText(null, getDeviceInfo(this)[0] + "==" + getDeviceInfo(this)[1]));
                ToastUtils2.show(this, "复制成功" + getDeviceInfo(this)[0] + "==" + getDeviceInfo(this)[1]);
                break;
            case R.id.llUmengSMG://复制友盟标识
                ClipboardManager umengClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                umengClipboard.setPrimaryClip(ClipData.newPlainText(null, UmengConfig.IDENTIFIER));
                ToastUtils2.show(this, "复制成功" + UmengConfig.IDENTIFIER);
                break;
            case R.id.ll_authority_management: //权限管理
                startActivity(new Intent(SettingActivity.this, PrivacyManagementActivity.class));
                break;

            case R.id.llAbout:
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
            case R.id.llBalack: //黑名单
                // The blacklist, account, feedback and help rows all need a login and fall back to
                // the login screen.
                if (redirectToLoginIfNeeded()) {
                    return;
                }
                startActivity(new Intent(SettingActivity.this, BlackListActivity.class));
                break;
            case R.id.llAccount: //账号管理
                if (redirectToLoginIfNeeded()) {
                    return;
                }
                startActivity(new Intent(SettingActivity.this, AccountManagement.class));
                break;
            case R.id.cb_push: //推送
                NotificationSettings.open(SettingActivity.this);
                break;
            case R.id.lltoProtocol: //用户协议
                startActivity(new Intent(SettingActivity.this, H5Activity.class)
                        .putExtra("money", AppConstants.USER_AGREEMENT_URL)
                        .putExtra("title", "用户协议"));
                break;
            case R.id.lltoPolicy: //隐私政策
                startActivity(new Intent(SettingActivity.this, H5Activity.class)
                        .putExtra("money", AppConstants.PRIVACY_POLICY_URL)
                        .putExtra("title", "隐私政策"));
                break;
            case R.id.lltoBusiness: //商务合作
                startActivity(new Intent(SettingActivity.this, H5Activity.class)
                        .putExtra("money", AppConstants.H5_BASE_URL + "cooperation")
                        .putExtra("title", "商务合作"));
                break;
            case R.id.llCommonProblem: //常见问题
                // The event is reported on every tap before the page opens.
                AnalyticsReporter.getInstance().reportEvent("My_faq");
                startActivity(new Intent(SettingActivity.this, H5Activity.class)
                        .putExtra("money", AppConstants.H5_BASE_URL + "qaList")
                        .putExtra("title", "常见问题"));
                break;
            case R.id.llProblem: //问题反馈
                // Reported before the login check, so a guest's tap is counted even though it ends
                // on the login screen.
                AnalyticsReporter.getInstance().reportEvent("My_problem");
                if (redirectToLoginIfNeeded()) {
                    return;
                }
                startActivity(new Intent(SettingActivity.this, H5Activity.class)
                        .putExtra("money", AppConstants.H5_BASE_URL + "feedback")
                        .putExtra("title", "问题反馈"));
                break;
            case R.id.llKill: //退出
                // The dialog can't be dismissed by touching outside it. Only "确定" runs onConfirm.
                BasePopupView confirm = new XPopup.Builder(this)
                        .dismissOnTouchOutside(false)
                        .asConfirm("提示", "确认退出?", "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The push alias is read from UserManager before logout
                                        // runs. The callback is empty, so logout and finish go
                                        // ahead without waiting for the alias removal to finish.
                                        PushAgent.getInstance(SettingActivity.this).deleteAlias(UserManager.getInstance().getAlias(), "ALIAS_TYPE_LOGIN", new UTrack.ICallBack() {
                                            @Override
                                            public void onMessage(boolean isSuccess, String message) {

                                            }
                                        });
                                        UserManager.getInstance().logout(SettingActivity.this);
                                        finish();
                                    }
                                }, null, false);
                confirm.show();
                break;
            case R.id.llHelp: //帮助中心
                if (redirectToLoginIfNeeded()) {
                    return;
                }
                startActivity(new Intent(SettingActivity.this, H5Activity.class)
                        .putExtra("money", AppConstants.H5_BASE_URL + "helpCenter?version=" + getVersionName())
                        .putExtra("title", "帮助中心"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //加载开关状态
        pushSwitch.setSelected(NotificationUtils.isEnabled(this));
    }
}

/*
 * Shows an H5 page in a WebView under a toolbar, with the title and the page address both read
 * from the starting intent, under the extras "title" and "money". initView finds the views and
 * sets the title, then configures the WebView before calling loadPageUrl. That order puts
 * JavaScript, the "android" bridge and the navigation client in place for the first load. The
 * WebView keeps navigation only for pages on the same scheme, host and port as
 * AppConstants.H5_BASE_URL; ExternalLinkUtils opens all other links. Pages call the
 * @JavascriptInterface methods as android.name() to read app state held in ShuaApplication's
 * static fields and to start login or logout.
 */
package com.zalsanor.novel.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalsanor.novel.R;
import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.base.BaseActivity1;

import com.app.core.api.UserManager;
import api.request.AppConstants;
import app.event.CommonUtils;
import app.novel.core.web.link.ExternalLinkUtils;

public class MineH5Activity extends BaseActivity1 {

    public WebView webView;
    public String url;
    public Toolbar toolbar;
    public TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_h5;
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.web);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(com.iBookStar.R.id.tv_title);
        setupToolbar(toolbar, true, "");
        titleView.setText(getIntent().getStringExtra("title"));
        // The page address arrives under the extra key "money"; if that extra is missing, url
        // stays null and loadPageUrl loads nothing.
        url = getIntent().getStringExtra("money");
        // Settings and the bridge must be installed before the first loadUrl, otherwise the first
        // page would load without JavaScript or the android object.
        initWebSettings();
        loadPageUrl();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebSettings() {
        WebSettings webSetting = webView.getSettings();

        // 1. 基础渲染与自适应
        webSetting.setLoadWithOverviewMode(false);

        webSetting.setUseWideViewPort(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // setInitialScale takes a percentage, so 100 starts the page at 1:1 instead of letting the
        // WebView choose its own starting scale.
        webView.setInitialScale(100);

        // 2. 核心功能开启
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);       // 开启 DOM 存储
        webSetting.setAppCacheEnabled(true);         // 开启 App 缓存

        // 3. 资源与网络加载
        webSetting.setBlockNetworkImage(false);      // 防止阻塞图片显示
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT); // 默认缓存模式

        // 4. 禁止混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_NEVER_ALLOW makes an HTTPS page refuse HTTP sub-resources; the version
            // check is there because this setting only exists from Lollipop on.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 5. 缩放管理
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);     // 启用内置缩放
        webSetting.setDisplayZoomControls(false);    // 屏蔽缩放加减按钮的UI
        
        // 6. 字体缩放比例 100%
        webSetting.setTextZoom(100);

        // 7. 暴露 JS 接口
        webView.addJavascriptInterface(MineH5Activity.this, "android");

        // All navigation passes through this client; the page start and finish overrides only call
        // super.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so a page with a bad certificate is not
                // shown at all.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the app's own H5 pages open here, where the bridge is; other links open
                // outside the app.
                if (isAppPage(url)) {
                    view.loadUrl(url);
                } else {
                    ExternalLinkUtils.openLink(MineH5Activity.this, url);
                }
                // Returning true in every case tells the WebView the app has handled the
                // navigation, so app pages load only through the explicit view.loadUrl above.
                return true;
            }
        });
    }

    /** Whether the url has the scheme, host and port of the app's H5 base. */
    private static boolean isAppPage(String url) {
        Uri page = Uri.parse(url);
        Uri app = Uri.parse(AppConstants.H5_BASE_URL);
        // The scheme must match exactly, the host ignoring case, and the port as written: getPort
        // gives -1 when the url has no port. So a page with an explicit :443 does not match a base
        // that has no port, although https uses 443 for both. A url with no host never matches.
        return TextUtils.equals(page.getScheme(), app.getScheme()) && page.getHost() != null
                && page.getHost().equalsIgnoreCase(app.getHost()) && page.getPort() == app.getPort();
    }

    public void loadPageUrl() {
        // Covers a call made before initView has run or an intent with no address; an empty url is
        // skipped, not loaded.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }


    /**
     * The WebView calls bridge methods on its own background thread, not the UI thread; the
     * getters only read values, while openExternalLink moves its work to the UI thread.
     */
    @JavascriptInterface
    public String getApiVersion(){
        // A constant string that pages receive as the bridge's version.
        return "1";
    }
    @JavascriptInterface
    public void login(){
        // Opens LoginActivity on top of this page; nothing here reloads the page when the user
        // comes back.
        startActivity(new Intent(MineH5Activity.this,LoginActivity.class));
    }
    @JavascriptInterface
    public void logout(){
        UserManager.getInstance().logout(this);
        // After UserManager logs the user out, this page is closed as well.
        finish();
    }
    @JavascriptInterface
    public String getAppVersion(){
        return getVersionName();
    }
    @JavascriptInterface
    public String getChannel(){
        return ShuaApplication.channel;
    }

    @JavascriptInterface
    public String getToken(){
        // This getter, like getChannel, getAccessToken, getBalance and getBlackBox, returns the
        // ShuaApplication field as it is. Only the id getters below pass their value through
        // CommonUtils.safeString.
        return ShuaApplication.token;
    }
    @JavascriptInterface
    public String getAccessToken(){
        return ShuaApplication.accessToken;
    }
    @JavascriptInterface
    public String getBalance(){
        return ShuaApplication.balance;
    }
    @JavascriptInterface
    public String getDeviceId_2(){
        return CommonUtils.getDeviceId(this);
    }
    @JavascriptInterface
    public String getAndroidId(){
        return CommonUtils.safeString(ShuaApplication.androidId);
    }
    @JavascriptInterface
    public String getOaId(){
        return CommonUtils.safeString(ShuaApplication.oaid);
    }
    @JavascriptInterface
    public String getImei(){
        return CommonUtils.safeString(ShuaApplication.imei);
    }
    @JavascriptInterface
    public String getUniqueId(){
        return CommonUtils.safeString(ShuaApplication.uniqueId);
    }
    @JavascriptInterface
    public String getBlackBox() {return ShuaApplication.blackBox;}
    @JavascriptInterface
    public String getMonitorType(){
        // Concatenating with "" turns whatever getMonitorType returns into a String for the
        // bridge.
        return ""+ CommonUtils.getMonitorType();
    }
    @JavascriptInterface
    public String getSystemModel() {
        return Build.MODEL;
    }
    @JavascriptInterface
    public String getSf() {return ShuaApplication.getSfParam();}
    @JavascriptInterface
    public String getCity() {
        return CommonUtils.getCity();
    }

    @JavascriptInterface
    public void openExternalLink(String url) {
        // Bridge calls arrive off the main thread, so the link is opened from a task posted to the
        // UI thread.
        runOnUiThread(() -> {
            ExternalLinkUtils.openLink(MineH5Activity.this, url);
        });
    }

    /**
     * 在Activity销毁时清理WebView
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers an activity destroyed before initView assigned the WebView;
        // destroying it releases the page along with the activity.
        if (webView != null) {
            webView.destroy();
        }
    }
}

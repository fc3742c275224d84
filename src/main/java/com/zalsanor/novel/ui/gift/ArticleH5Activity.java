/*
 * Shows a fixed reward-share H5 page in a WebView and lets that page start a social share through
 * a JavaScript bridge. initView builds url from the current user id and sets up the toolbar. It
 * then calls initWebSettings before loadPage, so the bridge and the WebViewClient are in place
 * before the first load. The page calls mobile.shareArticle, which moves to the UI thread, checks
 * the shown page against url with isConfiguredPageHost, and hands a UMWeb to ShareAction.
 * onActivityResult and onDestroy forward to UMShareAPI so share results reach the library and its
 * resources are released.
 */
package com.zalsanor.novel.ui.gift;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalsanor.novel.R;
import com.zalsanor.novel.base.BaseActivity1;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.app.core.api.UserManager;

public class ArticleH5Activity extends BaseActivity1 {

    public Intent intent;
    public WebView webView;
    public Toolbar toolbar;
    public TextView titleView;
    /**
     * Set in initView. loadPage loads it, and isConfiguredPageHost uses its scheme and host as the
     * reference for allowing a share.
     */
    public String url;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        // 设置webview是否保存表单数据。
        webSettings.setSaveFormData(true);
        // 设置webview支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom works through the built-in zoom handling, while the on-screen zoom buttons
        // stay hidden.
        webSettings.setDisplayZoomControls(false);

        // 设置webview支持缓存
        webSettings.setAppCacheEnabled(true);
        // 设置webview缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // With a wide viewport and overview mode off, the page's viewport meta tag sets the layout
        // width but the page is not zoomed out to fit on load; setInitialScale(100) then starts it
        // at 100%.
        webSettings.setUseWideViewPort(true);
        // 设置webview视图的初始化缩放比例
        webView.setInitialScale(100);
        // JavaScript must be on for page scripts to reach the mobile bridge added below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        // 设置是否支持 localStorage
        webSettings.setDomStorageEnabled(true);
        // 设置 webview 的排版方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // In this mode an HTTPS page never loads HTTP subresources. The version check skips
            // the call before Lollipop, where the method does not exist.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Keeps text at 100% so the system font-size setting does not rescale the page text.
        webSettings.setTextZoom(100);

        // Exposes this activity to page scripts as window.mobile. On API 17 and later only methods
        // marked @JavascriptInterface, here shareArticle, can be called from the page.
        webView.addJavascriptInterface(this, "mobile");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView, and returning true marks it as handled,
                // so no external browser opens and the history that onKeyDown walks back through
                // builds up.
                view.loadUrl(url);
                return true;
            }
        });
    }

    public void loadPage() {
        if (webView != null) {
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.web);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_title);
        intent = getIntent();
        url = intent.getStringExtra("money");
        // The user id goes into the userid query parameter. This URL's scheme and host are also
        // the ones isConfiguredPageHost compares against.
        url = "https://api.reward-share.example/h5/init.html?appkey=YOUR_APP_KEY"
                + "&appid=YOUR_APP_ID&userid=" + UserManager.getInstance().getUserId() + "&reward=3000&unit=金豆";
        titleView.setText("分享文章");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initWebSettings();
        loadPage();

    }

    /**
     * Passed as the callback of each ShareAction built in shareArticle.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }


        @Override
        public void onResult(final SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, final Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results of activities started by the share library back to it, so it can report
        // the outcome to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed and the share API released before super.onDestroy runs.
        if (webView != null) {
            webView.destroy();
        }
        UMShareAPI.get(this).release();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the WebView history first. Only when there is no page to go back to does
            // the default handling take the key and leave the activity.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Page script calls this as mobile.shareArticle on a WebView background thread rather than the
     * main thread, so the work is posted with runOnUiThread. shareType "timeline" selects
     * WEIXIN_CIRCLE, and any other value, null included, falls back to WEIXIN. thumb becomes the
     * UMImage, shareUrl the shared link, and title and description the card text.
     */
    @JavascriptInterface
    public void shareArticle(final String thumb, final String shareType, final String title, final String shareUrl, final String description) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // WebView.getUrl must run on the UI thread. A share starts only while the shown
                // page has the same scheme and host as url, and never when either URL is empty.
                if (webView == null || !isConfiguredPageHost(webView.getUrl())) {
                    return;
                }
                SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                if ("timeline".equals(shareType)) {
                    platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                }
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(title);
                web.setThumb(new UMImage(ArticleH5Activity.this, thumb));
                web.setDescription(description);
                new ShareAction(ArticleH5Activity.this).setPlatform(platform).withMedia(web).setCallback(shareListener).share();
            }
        });
    }

    /**
     * Schemes must match and hosts are compared case-insensitively. The result is false when
     * either URL is empty or the page URL has no host.
     */
    private boolean isConfiguredPageHost(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        String pageHost = Uri.parse(pageUrl).getHost();
        String configuredHost = Uri.parse(url).getHost();
        // A page host that differs from the configured host only in letter case passes, but the
        // same host on a different scheme fails. A null configured host makes equalsIgnoreCase
        // return false.
        return pageHost != null && pageHost.equalsIgnoreCase(configuredHost)
                && TextUtils.equals(Uri.parse(pageUrl).getScheme(), Uri.parse(url).getScheme());
    }

}

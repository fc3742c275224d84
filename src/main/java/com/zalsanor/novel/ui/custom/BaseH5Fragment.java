/*
 * Hosts an H5 page in a WebView and wires it to the app. initView sets up the WebView with a
 * JsBridge over PageHost, onLazyInitView loads the page, and onDestroyView tears the WebView down.
 * Page requests arrive on a WebView thread, JsBridge moves them to the main thread, and they reach
 * the fragment's methods through BridgeHost; answers go back as scripts through evaluate. Scripts
 * that need a loaded page wait in pendingScripts until PageClient reports onPageFinished. The
 * subclass hooks choose which listeners carry results back, and the static helpers at the bottom
 * are shared with other hosts.
 */
package com.zalsanor.novel.ui.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.meis.base.mei.base.BaseFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.zalsanor.novel.R;
import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.Giftjson;
import com.zalsanor.novel.bean.JumpJson;
import com.zalsanor.novel.ui.mine.LoginActivity;
import com.zalsanor.novel.ui.popup.CommonPopup;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.advert.AdListener;
import app.advert.BannerAdManager;
import app.advert.BannerListener;
import app.event.ToastUtils2;
import app.h5.callback.H5FragmentAdListener;
import app.h5.callback.H5FragmentBannerListener;
import app.h5.callback.H5FragmentGiftAction;
import app.novel.core.ui.dialog.PopupListener;
import app.novel.core.ui.dialog.RewardTypes;
import lib.app.common.web.ActivityOpenUtil;
import lib.app.core.ad.RewardVideoManager;

/**
 * An H5 page in a WebView with the app's JavaScript bridge: the base of the H5 tabs and
 * fragments (TurntableFragment, GameWelfareFragment, VoiceFragment, advert.H5Fragment). Its
 * nested JsBridge and helpers also serve ui.gift.H5Activity, so every H5 host speaks to its page
 * the same way.
 * <p>
 * The page calls the app through window.android (see JsBridge): reward videos, a banner under
 * the page, gift popups, follow-up actions, shares and navigation. The app answers by calling
 * page functions: videoResult("true"|"false") after a video, bannerResult("true"|"false") after
 * a banner, shareResult(platform, "true"|"false") after a share, and by dispatching the window
 * event PopupActionEvent (detail = [popType]) for a follow-up the app itself does not handle.
 * <p>
 * Subclasses name their page (getPageUrl) and the listeners their answers go through
 * (createAdListener, createBannerListener, createGiftListener).
 */
public class BaseH5Fragment extends BaseFragment {

    /** The argument holding the page address. */
    public static final String ARG_URL = "load_url";

    /** The page function told a reward video's result. */
    public static final String JS_VIDEO_RESULT = "videoResult";
    /** The page function told whether the banner is shown. */
    public static final String JS_BANNER_RESULT = "bannerResult";
    /** The page function told a share's result. */
    public static final String JS_SHARE_RESULT = "shareResult";
    /** The window event for a follow-up action the app leaves to the page. */
    public static final String EVENT_POPUP_ACTION = "PopupActionEvent";

    /** Follow-up action: play a reward video. */
    public static final String POP_VIDEO = "video";
    /** Follow-up action: go to the welfare (invite) page. */
    public static final String POP_WELFARE = "welfare";
    /** Follow-up action: go to the tasks. */
    public static final String POP_TASK = "task";

    /**
     * One Gson instance shared by every fragment for parseGift; a Gson can be reused across calls.
     */
    private static final Gson GSON = new Gson();

    /**
     * Public so listeners and subclasses can reach it. It is null before initView and after
     * onDestroyView, so every use here checks it.
     */
    public WebView webView;
    /**
     * Created in initView. onDestroyView does not clear it, so it keeps pointing at the old
     * container until the next initView.
     */
    public AdHelper adHelper;
    /** The gift popup on screen, if any. */
    public CommonPopup currentPopup;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * True between onPageFinished and the next loadPage or onDestroyView. It decides whether
     * runWhenLoaded runs a script at once or queues it.
     */
    private boolean pageFinished;
    /**
     * Scripts held until the next page load finishes and emptied in onPageFinished. onDestroyView
     * does not clear them, so they run after the page next loads.
     */
    private final List<String> pendingScripts = new ArrayList<>();

    /**
     * The page address travels in the arguments, so it survives the fragment being recreated by
     * the system.
     */
    public static BaseH5Fragment newInstance(String url) {
        BaseH5Fragment fragment = new BaseH5Fragment();
        fragment.setArguments(urlArguments(url));
        return fragment;
    }

    /**
     * Shared with subclasses, so their factories store the address under the key getPageUrl reads.
     */
    protected static Bundle urlArguments(String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        return args;
    }

    /** What this page's listeners hold on to. */
    public static class H5FragmentHost {
        public final BaseH5Fragment fragment;

        public H5FragmentHost(BaseH5Fragment fragment) {
            this.fragment = fragment;
        }
    }

    // ---------------------------------------------------------------- statics the listeners call

    /** Dismisses the gift popup on screen, if any. */
    public static void closePopup(BaseH5Fragment fragment) {
        // These statics accept null, so a listener whose host holds null does nothing.
        if (fragment != null) {
            fragment.closePopup();
        }
    }

    /** Carries out the follow-up action a popup named (video, welfare, task, or the page's own). */
    public static void showPopup(BaseH5Fragment fragment, String popType) {
        if (fragment != null) {
            fragment.onPopupType(popType);
        }
    }

    /** Tells the page a reward video's result: "true" after a close, "false" after an error. */
    public static void notifyAdResult(BaseH5Fragment fragment, String result) {
        if (fragment != null) {
            // Example: result "true" becomes the script videoResult("true") run in the page.
            fragment.callJs(JS_VIDEO_RESULT, result);
        }
    }

    /** The page's root view (never null: a stand-in view once the page's view is gone). */
    public static View getContentView(BaseH5Fragment fragment) {
        // Falls back from the fragment's view to the activity's decor view, then to a new detached
        // View on the application context, so callers always get a view.
        if (fragment != null && fragment.getView() != null) {
            return fragment.getView();
        }
        if (fragment != null && fragment.getActivity() != null) {
            return fragment.getActivity().getWindow().getDecorView();
        }
        return new View(ShuaApplication.getContext());
    }

    /** The banner area under the page; null before the page's view exists. */
    public static AdHelper getAdHelper(BaseH5Fragment fragment) {
        return fragment == null ? null : fragment.adHelper;
    }

    // ---------------------------------------------------------------- the page

    @Override
    public int getLayoutId() {
        return R.layout.fragment_h5;
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.web);
        // The helper is created even when the container is missing; AdHelper then reports every
        // banner as failed.
        adHelper = createAdHelper(findViewById(R.id.fl_h5_ad));
        if (webView != null) {
            // PageClient adds the page-finished hook to H5WebClient's link handling; the chrome
            // client is a plain WebChromeClient.
            setupWebView(webView, new JsBridge(new PageHost()), new PageClient(), new WebChromeClient());
        }
    }

    /** The first time the page is shown: load it. */
    @Override
    public void onLazyInitView() {
        // Loading waits for the first showing rather than initView, so a page that has not been
        // shown yet makes no request.
        loadPage();
    }

    @Override
    public void onDestroyView() {
        // The popup is dismissed first, because its listener refers to this fragment and the view
        // is going away.
        closePopup();
        if (webView != null) {
            // The WebView is detached from its parent before destroy, and the field is nulled.
            // After that, callJs and dispatchEvent skip their scripts, while runWhenLoaded queues
            // them.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        // Reset so that a recreated view queues scripts until its own page load finishes.
        pageFinished = false;
        super.onDestroyView();
    }

    /** The address of this page. */
    public String getPageUrl() {
        // Empty when there are no arguments or no address; loadPage then does nothing.
        return getArguments() == null ? "" : getArguments().getString(ARG_URL, "");
    }

    public void loadPage() {
        String url = getPageUrl();
        if (webView != null && !TextUtils.isEmpty(url)) {
            // Cleared before loading, so scripts queued from now on wait for this load rather than
            // running against the old page.
            pageFinished = false;
            webView.loadUrl(url);
        }
    }

    /** Whether the page has finished loading. */
    public boolean isPageFinished() {
        return pageFinished;
    }

    /** Calls the page function fn with the arguments, as strings. */
    public void callJs(String fn, String... args) {
        if (webView != null) {
            evaluate(webView, jsCall(fn, args), null);
        }
    }

    /** Dispatches a window event whose detail is the arguments. */
    public void dispatchEvent(String event, String... args) {
        if (webView != null) {
            evaluate(webView, jsEvent(event, args), null);
        }
    }

    /** Runs the script now if the page has loaded, else once it has. */
    public void runWhenLoaded(String script) {
        // If the WebView is gone, the script is queued rather than dropped, and it runs after the
        // next page load.
        if (pageFinished && webView != null) {
            evaluate(webView, script, null);
        } else {
            pendingScripts.add(script);
        }
    }

    /** A page load finished: scripts waiting for it run. */
    protected void onPageFinished(String url) {
        pageFinished = true;
        if (webView == null) {
            return;
        }
        // The queue is copied and cleared before any script runs, so each queued script runs once,
        // and a second onPageFinished for the same load finds an empty queue.
        List<String> scripts = new ArrayList<>(pendingScripts);
        pendingScripts.clear();
        for (String script : scripts) {
            evaluate(webView, script, null);
        }
    }

    // ---------------------------------------------------------------- what subclasses choose

    /** The listener a reward video's result goes through. */
    protected AdListener createAdListener() {
        // Each call builds a new listener; subclasses override these hooks to send results
        // somewhere else.
        return new H5FragmentAdListener(new H5FragmentHost(this));
    }

    /** The listener a banner's result goes through. */
    protected BannerListener createBannerListener() {
        return new H5FragmentBannerListener(new H5FragmentHost(this));
    }

    /** The listener of a gift popup's buttons. */
    protected PopupListener createGiftListener(Giftjson gift) {
        return new H5FragmentGiftAction(new H5FragmentHost(this), gift);
    }

    /** The helper over the banner area. */
    protected AdHelper createAdHelper(FrameLayout container) {
        // Subclasses may override this to supply a different helper over the same container.
        return new AdHelper(this, container);
    }

    // ---------------------------------------------------------------- what the page asks for

    /** Plays a reward video; the result goes back through createAdListener(). */
    public void playVideo(String advertType, String reportId, String planId) {
        // An empty advert type falls back to the task reward type; reportId and planId pass
        // through as given, even when empty.
        RewardVideoManager.getInstance().play(getActivity(),
                TextUtils.isEmpty(advertType) ? RewardTypes.TYPE_TASK : advertType, reportId, planId,
                createAdListener());
    }

    /** Loads a banner for the area under the page; the result goes through createBannerListener(). */
    public void showBanner() {
        if (getActivity() == null) {
            return;
        }
        // Uses the container's width once it has been laid out. Before layout getWidth is 0, so
        // the screen width is used instead. Example: on a 1080 px wide screen, an unmeasured
        // container gives 1080.
        int width = adHelper != null && adHelper.container != null && adHelper.container.getWidth() > 0
                ? adHelper.container.getWidth() : getResources().getDisplayMetrics().widthPixels;
        BannerAdManager.getInstance().loadBanner(getActivity(), width, createBannerListener());
    }

    /**
     * Shows the gift the page describes (JSON: popType, and the texts title, content or value,
     * button). Its buttons go through createGiftListener().
     */
    public void showGift(String json) {
        Activity activity = getActivity();
        // Parsed before the check, so unreadable JSON stops here without touching the popup
        // already on screen.
        Giftjson gift = parseGift(json);
        if (activity == null || gift == null) {
            return;
        }
        // Only one gift popup is open at a time: the old one is dismissed before the new one is
        // built.
        closePopup();
        // The popup's texts are read from the raw JSON, while the listener gets the parsed
        // Giftjson; both come from the same string.
        CommonPopup popup = giftPopup(activity, json);
        popup.setPopupListener(createGiftListener(gift));
        // Stored before showing, so closePopup can dismiss it even while it is still appearing.
        currentPopup = popup;
        // Back presses and outside touches are ignored, so the popup stays until it is dismissed
        // in code.
        new XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popup)
                .show();
    }

    public void closePopup() {
        // The field is cleared before dismiss, so a dismiss callback that calls closePopup again
        // finds null and does nothing.
        CommonPopup popup = currentPopup;
        currentPopup = null;
        if (popup != null) {
            popup.dismiss();
        }
    }

    /** A follow-up action: "video", "welfare" and "task" are done here; others go to the page. */
    public void onPopupType(String popType) {
        // Null and empty types are ignored, which also keeps the string switch from throwing on
        // null.
        if (TextUtils.isEmpty(popType)) {
            return;
        }
        switch (popType) {
            case POP_VIDEO:
                // A follow-up video always uses the task reward type, with no report id or plan
                // id.
                playVideo(RewardTypes.TYPE_TASK, "", "");
                break;
            case POP_WELFARE:
                openWelfare();
                break;
            case POP_TASK:
                jumpToTask();
                break;
            default:
                // Example: popType "sign" becomes the event PopupActionEvent with detail ["sign"].
                dispatchEvent(EVENT_POPUP_ACTION, popType);
                break;
        }
    }

    public void share(String platform, String url) {
        // An unknown platform name gives null. The share is then dropped, and the page gets no
        // shareResult.
        SHARE_MEDIA media = parsePlatform(platform);
        if (media == null || getActivity() == null) {
            return;
        }
        // The page's current title becomes the share title; shareWeb uses the address itself when
        // the title is empty.
        shareWeb(getActivity(), media, url, webView != null ? webView.getTitle() : "", webView);
    }

    /** To the welfare page (MainActivity handles the jump). */
    public void openWelfare() {
        // Posted on the default EventBus, so the jump happens only if a JumpJson subscriber is
        // registered.
        EventBus.getDefault().post(new JumpJson(POP_WELFARE));
    }

    /** To the tasks (MainActivity handles the jump). */
    public void jumpToTask() {
        EventBus.getDefault().post(new JumpJson(POP_TASK));
    }

    /**
     * Adapts the bridge's requests onto this fragment's methods. As an inner class it calls the
     * current overrides, so subclasses change behaviour by overriding the fragment's methods.
     */
    private class PageHost implements BridgeHost {
        @Override
        public Activity getBridgeActivity() {
            return getActivity();
        }

        @Override
        public void playVideo(String advertType, String reportId, String planId) {
            BaseH5Fragment.this.playVideo(advertType, reportId, planId);
        }

        @Override
        public void showBanner() {
            BaseH5Fragment.this.showBanner();
        }

        @Override
        public void showGift(String json) {
            BaseH5Fragment.this.showGift(json);
        }

        @Override
        public void showPopup(String popType, String message) {
            // The message is dropped; only the type is acted on.
            onPopupType(popType);
        }

        @Override
        public void share(String platform, String url) {
            BaseH5Fragment.this.share(platform, url);
        }

        @Override
        public void openWelfare() {
            BaseH5Fragment.this.openWelfare();
        }

        @Override
        public void jumpToTask() {
            BaseH5Fragment.this.jumpToTask();
        }
    }

    private class PageClient extends H5WebClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // super runs first, so H5WebClient's own handling is kept before the queued scripts
            // run.
            super.onPageFinished(view, url);
            BaseH5Fragment.this.onPageFinished(url);
        }

        @Override
        protected Activity activity() {
            // Can be null once the fragment is detached; openH5orCPS receives whatever this
            // returns.
            return getActivity();
        }
    }

    // ---------------------------------------------------------------- the banner area

    /**
     * The area under the page that shows a banner: onAdShown puts the advert in and shows it,
     * onAdFailed empties and hides it; the page is told either way (bannerResult).
     */
    public static class AdHelper {
        public final BaseH5Fragment owner;
        public final FrameLayout container;

        public AdHelper(BaseH5Fragment owner, FrameLayout container) {
            this.owner = owner;
            this.container = container;
        }

        /**
         * Called with the loaded banner view. A missing container or view counts as a failure and
         * tells the page "false".
         */
        public void onAdShown(View adView) {
            if (container == null || adView == null) {
                onAdFailed();
                return;
            }
            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // so any old parent lets go of the view first.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Clears any earlier banner, so only one shows.
            container.removeAllViews();
            container.addView(adView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.setVisibility(View.VISIBLE);
            // The page is told only after the banner is in place and visible.
            owner.callJs(JS_BANNER_RESULT, "true");
        }

        public void onAdFailed() {
            clear();
            owner.callJs(JS_BANNER_RESULT, "false");
        }

        /**
         * Package-private: it hides the area without telling the page, unlike onAdFailed.
         */
        void clear() {
            if (container != null) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        }
    }

    // ---------------------------------------------------------------- the bridge, for every host

    /** What a page may ask of the screen that shows it. */
    public interface BridgeHost {

        /**
         * Can return null once the screen is gone; JsBridge checks for that before starting
         * activities or reading the package.
         */
        Activity getBridgeActivity();

        void playVideo(String advertType, String reportId, String planId);

        void showBanner();

        void showGift(String json);

        void showPopup(String popType, String message);

        void share(String platform, String url);

        void openWelfare();

        void jumpToTask();
    }

    /**
     * window.android: what the page reads (app and user facts) and asks for. The page calls on a
     * WebView thread; every request is carried out on the main thread, in call order.
     */
    public static class JsBridge {

        /**
         * The JavaScript name: the page reaches the bridge as window.android.
         */
        public static final String NAME = "android";
        public static final String API_VERSION = "1";

        private final BridgeHost host;
        /**
         * The bridge has its own main-thread Handler, so it works the same for a fragment host or
         * an activity host.
         */
        private final Handler main = new Handler(Looper.getMainLooper());

        public JsBridge(BridgeHost host) {
            this.host = host;
        }

        /**
         * Runs at once when already on the main thread; otherwise it posts. Posts from one thread
         * run in order, which keeps the page's calls in sequence.
         */
        private void onMain(Runnable action) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run();
            } else {
                main.post(action);
            }
        }

        /**
         * The getters answer on the calling WebView thread without switching to main, and each
         * returns "" rather than null.
         */
        @JavascriptInterface
        public String getApiVersion() {
            return API_VERSION;
        }

        @JavascriptInterface
        public String getAppVersion() {
            Activity activity = host.getBridgeActivity();
            if (activity == null) {
                return "";
            }
            try {
                // Reads versionName from the package manager on each call; a missing package or a
                // null name gives "".
                String name = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                return name == null ? "" : name;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        @JavascriptInterface
        public String getChannel() {
            return safe(ShuaApplication.channel);
        }

        @JavascriptInterface
        public String getToken() {
            return safe(ShuaApplication.token);
        }

        @JavascriptInterface
        public String getAccessToken() {
            return safe(ShuaApplication.accessToken);
        }

        @JavascriptInterface
        public String getSf() {
            return safe(ShuaApplication.getSfParam());
        }

        @JavascriptInterface
        public String getBlackBox() {
            return safe(ShuaApplication.blackBox);
        }

        @JavascriptInterface
        public String getOaId() {
            return safe(ShuaApplication.oaid);
        }

        @JavascriptInterface
        public String getSystemModel() {
            return safe(Build.MODEL);
        }

        /** Opens the login screen. */
        @JavascriptInterface
        public void login() {
            // Starting an activity is moved to the main thread; a null activity drops the request.
            onMain(() -> {
                Activity activity = host.getBridgeActivity();
                if (activity != null) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            });
        }

        /** A reward video of the advert type (plan planId, or the type's plan when empty). */
        @JavascriptInterface
        public void playVideo(String advertType, String reportId, String planId) {
            onMain(() -> host.playVideo(advertType, reportId, planId));
        }

        @JavascriptInterface
        public void showBanner() {
            onMain(host::showBanner);
        }

        /** A gift popup; json: {popType, title, content|value, button}. */
        @JavascriptInterface
        public void showGift(String json) {
            onMain(() -> host.showGift(json));
        }

        /** A popup of the type with the page's text. */
        @JavascriptInterface
        public void showPopup(String popType, String message) {
            onMain(() -> host.showPopup(popType, message));
        }

        /** Shares the address to QQ, QZONE, WEIXIN or WEIXIN_CIRCLE. */
        @JavascriptInterface
        public void share(String platform, String url) {
            onMain(() -> host.share(platform, url));
        }

        @JavascriptInterface
        public void openWelfare() {
            onMain(host::openWelfare);
        }

        @JavascriptInterface
        public void jumpToTask() {
            onMain(host::jumpToTask);
        }

        private static String safe(String value) {
            return value == null ? "" : value;
        }
    }

    /**
     * Loads web pages in place and hands other links (shop apps' deep links) to ActivityOpenUtil;
     * refuses pages with certificate errors.
     */
    public abstract static class H5WebClient extends WebViewClient {

        /**
         * Subclasses return the activity that non-web links open from; it may be null.
         */
        protected abstract Activity activity();

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Web addresses, and null, load in the WebView itself. Anything else, such as a custom
            // scheme, goes to ActivityOpenUtil, and returning true stops the WebView loading it.
            if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            ActivityOpenUtil.getInstance().openH5orCPS(activity(), url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
            // cancel aborts the request, so the WebView shows its error instead of the page.
            handler.cancel();
        }
    }

    /** JavaScript on, DOM storage, the page at its own width and text size, and the bridge. */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public static void setupWebView(WebView webView, JsBridge bridge, WebViewClient client, WebChromeClient chrome) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // Wide viewport without overview mode: the page's viewport meta sets its width, and the
        // page is not zoomed out to fit.
        settings.setLoadWithOverviewMode(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setBlockNetworkImage(false);
        settings.setSupportZoom(false);
        // Text zoom is fixed at 100, so the system font size does not rescale the page's text.
        settings.setTextZoom(100);
        // An https page never loads http resources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // The interface is added before any load, because an added interface is visible only to
        // pages loaded afterwards.
        webView.addJavascriptInterface(bridge, JsBridge.NAME);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chrome);
    }

    /** The script fn("a","b") calling a page function with string arguments. */
    public static String jsCall(String fn, String[] args) {
        // Example: jsCall("shareResult", {"QQ","true"}) gives shareResult("QQ","true"); a null or
        // empty array gives fn().
        return fn + "(" + jsArgs(args) + ")";
    }

    /** The script dispatching a window CustomEvent whose detail is the array of arguments. */
    public static String jsEvent(String event, String[] args) {
        // The event name is quoted as well, and a null name becomes "".
        return "window.dispatchEvent(new CustomEvent(" + JSONObject.quote(event == null ? "" : event)
                + ", {detail: [" + jsArgs(args) + "]}))";
    }

    private static String jsArgs(String[] args) {
        StringBuilder out = new StringBuilder();
        if (args != null) {
            for (int k = 0; k < args.length; k++) {
                if (k > 0) {
                    out.append(',');
                }
                // JSONObject.quote wraps the value in double quotes and escapes quotes,
                // backslashes and line breaks, so no value can end the string literal early; null
                // becomes "".
                out.append(JSONObject.quote(args[k] == null ? "" : args[k]));
            }
        }
        return out.toString();
    }

    /** Runs the script in the page, on the main thread. */
    public static void evaluate(WebView webView, String script, ValueCallback<String> callback) {
        if (webView == null || script == null) {
            return;
        }
        // evaluateJavascript must be called on the UI thread, so other threads post through the
        // WebView's own queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, callback);
        } else {
            webView.post(() -> webView.evaluateJavascript(script, callback));
        }
    }

    /** The gift the page described, or null when the JSON is unreadable. */
    public static Giftjson parseGift(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, Giftjson.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The popup showing a gift: its texts from the page's JSON, with defaults. */
    public static CommonPopup giftPopup(Activity activity, String json) {
        // Defaults for the title and button, with empty content, used where the JSON lacks a key
        // or cannot be read.
        String title = "恭喜获得";
        String content = "";
        String button = "开心收下";
        try {
            JSONObject gift = new JSONObject(json);
            title = gift.optString("title", title);
            // content wins over value, and value is read only when content is absent. Example:
            // {"value":"100"} gives content "100".
            content = gift.optString("content", gift.optString("value", content));
            button = gift.optString("button", button);
        } catch (Exception ignored) {
            // The texts keep their defaults.
        }
        // Passes title, button and content in that order, with the fixed string "gift" last.
        return new CommonPopup(activity, title, button, content, "gift");
    }

    /** The platform named QQ, QZONE, WEIXIN or WEIXIN_CIRCLE (any case), or null. */
    public static SHARE_MEDIA parsePlatform(String platform) {
        if (TextUtils.isEmpty(platform)) {
            return null;
        }
        try {
            // The name is trimmed and upper-cased to match the enum constant names, so " qq "
            // gives QQ. A name matching no constant throws, which gives null.
            return SHARE_MEDIA.valueOf(platform.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Shares the address as a web page; the result goes to the page's shareResult(platform,
     * "true"|"false"), and a failure is shown as a toast.
     */
    public static void shareWeb(Activity activity, SHARE_MEDIA platform, String url, String title, WebView page) {
        // Without an activity, a platform or an address, nothing is shared and no shareResult is
        // sent.
        if (activity == null || platform == null || TextUtils.isEmpty(url)) {
            return;
        }
        UMWeb web = new UMWeb(url);
        // An empty title falls back to the address for the title and to empty for the description.
        web.setTitle(TextUtils.isEmpty(title) ? url : title);
        web.setDescription(TextUtils.isEmpty(title) ? "" : title);
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                // Reports with platform.name() from the outer argument, not the callback's media.
                // The page passed in may be null, and evaluate then does nothing.
                evaluate(page, jsCall(JS_SHARE_RESULT, new String[]{platform.name(), "true"}), null);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                // On error, the SDK's message is shown when it has one, otherwise a default text.
                ToastUtils2.show(activity, t == null || TextUtils.isEmpty(t.getMessage()) ? "分享失败" : t.getMessage());
                evaluate(page, jsCall(JS_SHARE_RESULT, new String[]{platform.name(), "false"}), null);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                // A cancelled share counts as a failure for the page but shows no toast.
                evaluate(page, jsCall(JS_SHARE_RESULT, new String[]{platform.name(), "false"}), null);
            }
        }).share();
    }
}

/*
 * Hosts an H5 page in a web view and acts as the host that BaseH5Fragment's bridge talks to.
 * initView reads the intent extras, wires the shared web view setup to this activity and loads the
 * address, and each later page request lands on one of the host methods. Every popup passes
 * through present and closePopup, which keep currentPopup pointing at the one on screen for back
 * handling and teardown. The static helpers let the outside action and callback classes call back
 * into the page through webView. A storage-permission request parks its callback in
 * pendingPermission until the system answers.
 */
package com.zalsanor.novel.ui.gift;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.core.api.UserManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalsanor.novel.R;
import com.zalsanor.novel.advert.RewardAdvertFragment;
import com.zalsanor.novel.advert.popup.SuperDoubleManager;
import com.zalsanor.novel.base.BaseActivity1;
import com.zalsanor.novel.bean.ActiveConfig;
import com.zalsanor.novel.bean.Giftjson;
import com.zalsanor.novel.bean.JumpJson;
import com.zalsanor.novel.bean.WithdrawJson;
import com.zalsanor.novel.ui.custom.BaseH5Fragment;
import com.zalsanor.novel.ui.popup.BillFailPopup;
import com.zalsanor.novel.ui.popup.BillSuccessPopup;
import com.zalsanor.novel.ui.popup.CommonPopup;
import com.zalsanor.novel.ui.popup.IncomeExplainPopup;
import com.zalsanor.novel.ui.popup.InviteFailPopup;
import com.zalsanor.novel.ui.popup.InviteTipPopup;
import com.zalsanor.novel.ui.popup.LackBalancePopup;
import com.zalsanor.novel.ui.popup.PromoteActivePopup;
import com.zalsanor.novel.ui.popup.RulesPopup;
import com.zalsanor.novel.ui.popup.WithdrawTip1Popup;
import com.zalsanor.novel.ui.popup.WithdrawTip4Popup;

import org.greenrobot.eventbus.EventBus;

import app.gift.activity.BillFailPopupCallback;
import app.gift.activity.BillSuccessPopupCallback;
import app.gift.activity.CommonPopupCallback;
import app.gift.activity.FinishAction;
import app.gift.activity.GiftPopupAction;
import app.gift.activity.H5ActivityAdListener;
import app.gift.activity.IncomeExplainCallback;
import app.gift.activity.InviteFailPopupCallback;
import app.gift.activity.InviteTipPopupCallback;
import app.gift.activity.JumpToTaskAction;
import app.gift.activity.LackBalancePopupCallback;
import app.gift.activity.PromoteActiveCallback;
import app.gift.activity.RulesPopupCallback;
import app.gift.activity.ShareQqCallback;
import app.gift.activity.ShareQzoneCallback;
import app.gift.activity.TaskResultCallback;
import app.gift.activity.WelfareOpenAction;
import app.gift.activity.WithdrawTip1PopupCallback;
import app.gift.activity.WithdrawTip4PopupCallback;
import app.novel.core.ui.dialog.RewardTypes;
import base.permission.PermissionCallback;
import lib.app.common.web.ActivityOpenUtil;
import lib.app.core.ad.RewardVideoManager;
import lib.app.core.ui.popup.WithdrawPopupListener;

/**
 * The app's H5 page screen: the address in the extra "money", the title in "title" (else the
 * page's own), and with "Refresh" the page reloads each time the screen comes back.
 * <p>
 * The page speaks to the app through BaseH5Fragment's bridge (window.android). Here it can also ask
 * for the activity popups by type (see the POPUP_ constants; each loads its banner on show and
 * leads on through the app.gift.activity actions), share to QQ or Qzone once the storage
 * permission is given, go to welfare or the tasks (this screen then closes), and start the
 * "open task" switch, whose success the page hears as taskResult("OPEN_TASK", "true").
 */
public class H5Activity extends BaseActivity1 implements BaseH5Fragment.BridgeHost {

    /**
     * These keys are read once, in initView. A missing address leaves the page blank, a missing
     * title falls back to the page's own title, and a missing refresh flag means false.
     */
    public static final String EXTRA_URL = "money";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_REFRESH = "Refresh";

    /**
     * These are the popup types the page may pass to showPopup. Each one also keys a default body
     * text in defaultText, which is used when the page sends no message.
     */
    public static final String POPUP_BILL_SUCCESS = "bill_success";
    public static final String POPUP_BILL_FAIL = "bill_fail";
    public static final String POPUP_TASK_RESULT = "task_result";
    public static final String POPUP_INCOME_EXPLAIN = "income_explain";
    public static final String POPUP_INVITE_FAIL = "invite_fail";
    public static final String POPUP_INVITE_TIP = "invite_tip";
    public static final String POPUP_LACK_BALANCE = "lack_balance";
    public static final String POPUP_PROMOTE_ACTIVE = "promote_active";
    public static final String POPUP_RULES = "rules";
    public static final String POPUP_WITHDRAW_TIP1 = "withdraw_tip1";
    public static final String POPUP_WITHDRAW_TIP4 = "withdraw_tip4";

    /** The window event telling the page the withdraw prompt was confirmed (detail = [value]). */
    public static final String EVENT_WITHDRAW_CONFIRM = "WithdrawConfirmEvent";

    /**
     * Only permission results with this request code reach the pending share callback. Results
     * with other codes are passed to the base class and ignored here.
     */
    public static final int REQUEST_SHARE_PERMISSION = 31;

    /**
     * These views are set in initView. webView is destroyed and set to null in onDestroy.
     */
    public WebView webView;
    public Toolbar toolbar;
    public TextView titleView;
    /**
     * url and pageTitle are copied from the intent in initView. pageTitle stays null when the
     * extra is absent, which lets the page's own title fill the title bar and the share title.
     */
    public String url;
    public String pageTitle;
    public boolean refreshOnResume;
    /** The popup on screen, if any. */
    public CommonPopup currentPopup;

    /**
     * Holds at most one waiting share. A second request made before the system answers replaces
     * the first, and the field is cleared as soon as a matching result arrives.
     */
    private PermissionCallback pendingPermission;
    /**
     * Stays false until the first onResume, so the resume that follows initView's load does not
     * reload the page a second time.
     */
    private boolean resumedOnce;

    /** What the share callbacks hold on to. */
    public static class H5ActivityShareHost {
        /**
         * A new host is made for each share call and handed, together with the address, to the QQ
         * or Qzone permission callback.
         */
        public final H5Activity activity;

        public H5ActivityShareHost(H5Activity activity) {
            this.activity = activity;
        }
    }

    // ---------------------------------------------------------------- statics the actions call

    /** Shows the popup of the type, or carries out the follow-up action it names. */
    public static void showPopupByType(H5Activity activity, String popType) {
        // A null activity is ignored. The null message makes showPopup fall back to the type's
        // default text.
        if (activity != null) {
            activity.showPopup(popType, null);
        }
    }

    /** Tells the page a reward video's result: "true" after a close, "false" after an error. */
    public static void notifyAdResult(H5Activity activity, String result) {
        // For example, notifyAdResult(a, "false") calls the page's video-result function with the
        // single argument "false". No value comes back, because the callback is null.
        callJsFunction(activity, BaseH5Fragment.JS_VIDEO_RESULT, null, new String[]{result});
    }

    /** Calls the page function fn("a","b",...) on the main thread; the callback gets its value. */
    public static void callJsFunction(H5Activity activity, String fn, ValueCallback<String> callback, String[] args) {
        // A null activity or an empty function name does nothing, and the callback is then never
        // called. Otherwise jsCall builds the script and evaluate runs it in the activity's web
        // view.
        if (activity != null && !TextUtils.isEmpty(fn)) {
            BaseH5Fragment.evaluate(activity.webView, BaseH5Fragment.jsCall(fn, args), callback);
        }
    }

    /** Dispatches the window CustomEvent named event, whose detail is the array of arguments. */
    public static void dispatchEvent(H5Activity activity, String event, ValueCallback<String> callback, String[] args) {
        // For example, dispatchEvent(a, EVENT_WITHDRAW_CONFIRM, null, {"12"}) fires
        // WithdrawConfirmEvent on the window with detail ["12"].
        if (activity != null && !TextUtils.isEmpty(event)) {
            BaseH5Fragment.evaluate(activity.webView, BaseH5Fragment.jsEvent(event, args), callback);
        }
    }

    /** Opens the link: web pages in a new H5 page, other links in their app. */
    public static void openUrl(H5Activity activity, String url) {
        if (activity != null) {
            activity.openUrl(url);
        }
    }

    // ---------------------------------------------------------------- the screen

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    public void initView() {
        // The views are looked up by id, and every later use checks them for null, so a layout
        // lacking one of them still opens.
        webView = findViewById(R.id.web);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_title);

        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        pageTitle = intent.getStringExtra(EXTRA_TITLE);
        // Missing string extras come back as null, and a missing refresh flag comes back as false.
        refreshOnResume = intent.getBooleanExtra(EXTRA_REFRESH, false);

        if (toolbar != null) {
            setupToolbar(toolbar, true, "");
        }
        if (titleView != null) {
            // With no title extra, the title stays empty until onReceivedTitle fills it in.
            titleView.setText(pageTitle == null ? "" : pageTitle);
        }
        if (webView != null) {
            // The bridge gets this activity as its host, so the page's calls arrive at the host
            // methods below. The web client only needs to know which activity it serves.
            BaseH5Fragment.setupWebView(webView, new BaseH5Fragment.JsBridge(this), new BaseH5Fragment.H5WebClient() {
                @Override
                protected android.app.Activity activity() {
                    return H5Activity.this;
                }
            }, new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // The page's own title is used only when no title extra was given, so an
                    // explicit title is never overwritten.
                    if (TextUtils.isEmpty(pageTitle) && titleView != null && title != null) {
                        titleView.setText(title);
                    }
                }
            });
            // With no address, nothing is loaded and the page stays blank.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example with refresh on: the user opens the screen, leaves and comes back. The first
        // resume only sets resumedOnce, and the second resume reloads the page.
        if (resumedOnce && refreshOnResume && webView != null) {
            webView.reload();
        }
        resumedOnce = true;
        // Back from the app a super-double mission sent the user to.
        if (ActiveConfig.state != -1) {
            SuperDoubleManager.getInstance().checkPopup();
        }
    }

    /** Back: not while a reward video plays; a popup first, then the page's history, then leave. */
    @Override
    public void onBackPressedSupport() {
        // While the reward video fragment is present, the back press is swallowed entirely.
        if (hasFragment(RewardAdvertFragment.class.getName())) {
            return;
        }
        // A popup counts as shown only while it is attached to a parent view. For example, with a
        // popup up and page history available, goBack is skipped and the press goes to the base
        // class instead.
        boolean popupShown = currentPopup != null && currentPopup.getParent() != null;
        if (!popupShown && webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressedSupport();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share API is given every activity result so that share flows finishing in another
        // app can report back through it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_SHARE_PERMISSION || pendingPermission == null) {
            return;
        }
        // The callback is taken and the field cleared before answering, so the callback runs at
        // most once even if another result arrives.
        PermissionCallback callback = pendingPermission;
        pendingPermission = null;
        // An empty result array, as when the request is cancelled, counts as denied. Otherwise
        // every entry must be granted; for example, [GRANTED, DENIED] gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted(permissions);
        } else {
            callback.onDenied(permissions);
        }
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed first, then the web view is destroyed and dropped, and the share
        // API is released before the base teardown runs.
        closePopup();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    // ---------------------------------------------------------------- what the page asks for

    @Override
    public android.app.Activity getBridgeActivity() {
        // The activity the bridge works against is always this screen itself.
        return this;
    }

    /** A reward video; the page hears videoResult("true") after a close, "false" after an error. */
    @Override
    public void playVideo(String advertType, String reportId, String planId) {
        // An empty advertType falls back to the task reward type. H5ActivityAdListener receives
        // the outcome of the video.
        RewardVideoManager.getInstance().play(this,
                TextUtils.isEmpty(advertType) ? RewardTypes.TYPE_TASK : advertType, reportId, planId,
                new H5ActivityAdListener(this));
    }

    /** This screen has no banner area under its page: the page hears bannerResult("false"). */
    @Override
    public void showBanner() {
        // The answer is sent at once, without showing or loading anything.
        callJsFunction(this, BaseH5Fragment.JS_BANNER_RESULT, null, new String[]{"false"});
    }

    /** The gift popup; confirm goes on to the popup or action the gift's type names. */
    @Override
    public void showGift(String json) {
        // Unparseable gift JSON shows nothing and leaves any current popup in place. Only a valid
        // gift replaces the current popup.
        Giftjson gift = BaseH5Fragment.parseGift(json);
        if (gift == null) {
            return;
        }
        closePopup();
        // The popup is built from the raw JSON, while the parsed gift goes to the confirm action.
        CommonPopup popup = BaseH5Fragment.giftPopup(this, json);
        popup.setPopupListener(new GiftPopupAction(this, gift));
        present(popup, new CommonPopupCallback(this, this, popup));
    }

    /**
     * The popup of the type with the page's text (or its own): one of the POPUP_ types; or the
     * follow-up actions "video", "welfare" and "task"; any other type goes back to the page as
     * a PopupActionEvent.
     */
    @Override
    public void showPopup(String popType, String message) {
        // An empty type is ignored. For the follow-up types and unknown types, the computed text
        // is never used.
        if (TextUtils.isEmpty(popType)) {
            return;
        }
        String text = TextUtils.isEmpty(message) ? defaultText(popType) : message;
        // Each popup case closes the current popup before presenting its own, so only one popup is
        // tracked at a time. The video, welfare and task cases leave any popup where it is.
        switch (popType) {
            case POPUP_BILL_SUCCESS: {
                closePopup();
                BillSuccessPopup popup = new BillSuccessPopup(this, UserManager.getInstance().isNewUser(), text);
                popup.setPopupListener(new FinishAction(this));
                present(popup, new BillSuccessPopupCallback(this, this, popup));
                break;
            }
            case POPUP_BILL_FAIL: {
                closePopup();
                BillFailPopup popup = new BillFailPopup(this, text);
                popup.setPopupListener(new JumpToTaskAction(this));
                present(popup, new BillFailPopupCallback(this, this, popup));
                break;
            }
            case POPUP_TASK_RESULT: {
                closePopup();
                // The title and button text are fixed here; only the body comes from the page or
                // from the default.
                CommonPopup popup = new CommonPopup(this, "开启任务", "立即开启", text, POPUP_TASK_RESULT);
                popup.setPopupListener(new TaskResultCallback(this));
                present(popup, new CommonPopupCallback(this, this, popup));
                break;
            }
            case POPUP_INCOME_EXPLAIN: {
                closePopup();
                IncomeExplainPopup popup = new IncomeExplainPopup(this, text);
                present(popup, new IncomeExplainCallback(this, this, popup));
                break;
            }
            case POPUP_INVITE_FAIL: {
                closePopup();
                InviteFailPopup popup = new InviteFailPopup(this, text);
                present(popup, new InviteFailPopupCallback(this, this, popup));
                break;
            }
            case POPUP_INVITE_TIP: {
                closePopup();
                InviteTipPopup popup = new InviteTipPopup(this, text);
                popup.setPopupListener(new WelfareOpenAction(this));
                present(popup, new InviteTipPopupCallback(this, this, popup));
                break;
            }
            case POPUP_LACK_BALANCE: {
                closePopup();
                LackBalancePopup popup = new LackBalancePopup(this, text);
                popup.setPopupListener(new JumpToTaskAction(this));
                present(popup, new LackBalancePopupCallback(this, this, popup));
                break;
            }
            case POPUP_PROMOTE_ACTIVE: {
                closePopup();
                PromoteActivePopup popup = new PromoteActivePopup(this, text);
                popup.setPopupListener(new WelfareOpenAction(this));
                present(popup, new PromoteActiveCallback(this, this, popup));
                break;
            }
            case POPUP_RULES: {
                closePopup();
                RulesPopup popup = new RulesPopup(this, text);
                present(popup, new RulesPopupCallback(this, this, popup));
                break;
            }
            case POPUP_WITHDRAW_TIP1: {
                closePopup();
                WithdrawTip1Popup popup = new WithdrawTip1Popup(this, text);
                popup.setPopupListener(new JumpToTaskAction(this));
                present(popup, new WithdrawTip1PopupCallback(this, this, popup));
                break;
            }
            case POPUP_WITHDRAW_TIP4: {
                closePopup();
                // The page's text becomes the prompt and the value starts empty, so a confirm
                // without a value reports an empty string.
                WithdrawJson withdraw = new WithdrawJson();
                withdraw.setTask(text);
                withdraw.setValue("");
                WithdrawTip4Popup popup = new WithdrawTip4Popup(this, withdraw);
                popup.setPopupListener(new WithdrawPopupListener() {
                    @Override
                    public void onConfirm(String value) {
                        // For example, a confirm with "12" fires WithdrawConfirmEvent with detail
                        // ["12"].
                        dispatchEvent(H5Activity.this, EVENT_WITHDRAW_CONFIRM, null, new String[]{value});
                    }

                    @Override
                    public void onConfirm() {
                        // A confirm with no value fires the same event with detail [""].
                        onConfirm("");
                    }

                    @Override
                    public void onClose() {
                    }
                });
                present(popup, new WithdrawTip4PopupCallback(this, this, popup));
                break;
            }
            case BaseH5Fragment.POP_VIDEO:
                playVideo(RewardTypes.TYPE_TASK, "", "");
                break;
            case BaseH5Fragment.POP_WELFARE:
                openWelfare();
                break;
            case BaseH5Fragment.POP_TASK:
                jumpToTask();
                break;
            default:
                // For example, a popType of "share_x" fires the popup action event with detail
                // ["share_x"], leaving the page to handle types that the app does not know.
                dispatchEvent(this, BaseH5Fragment.EVENT_POPUP_ACTION, null, new String[]{popType});
                break;
        }
    }

    public void closePopup() {
        // The field is cleared before dismissing, so currentPopup never points at a popup being
        // dismissed. With no popup up, the call does nothing.
        CommonPopup popup = currentPopup;
        currentPopup = null;
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Shares the address: QQ and Qzone after the storage permission, WeChat at once. The page
     * hears shareResult(platform, "true"|"false").
     */
    @Override
    public void share(String platform, String url) {
        // For an unsupported platform only a toast is shown, and no shareResult reaches the page
        // from here.
        SHARE_MEDIA media = BaseH5Fragment.parsePlatform(platform);
        if (media == null) {
            app.event.ToastUtils2.show(this, "暂不支持该分享方式");
            return;
        }
        H5ActivityShareHost host = new H5ActivityShareHost(this);
        // QQ and Qzone wait for the storage permission; any other supported platform shares at
        // once.
        if (media == SHARE_MEDIA.QQ) {
            requestStoragePermission(new ShareQqCallback(host, url));
        } else if (media == SHARE_MEDIA.QZONE) {
            requestStoragePermission(new ShareQzoneCallback(host, url));
        } else {
            share(media, url);
        }
    }

    /** Shares the address to the platform as a web page titled with this page's title. */
    public void share(SHARE_MEDIA platform, String url) {
        // The title comes from the title extra, then from the web view's title, then "" once the
        // web view is gone.
        String title = !TextUtils.isEmpty(pageTitle) ? pageTitle : (webView != null ? webView.getTitle() : "");
        BaseH5Fragment.shareWeb(this, platform, url, title, webView);
    }

    /** To the welfare page: MainActivity takes the jump, and this screen closes. */
    @Override
    public void openWelfare() {
        // The event is posted before finish, so the jump is sent before the screen goes. Nothing
        // here checks that it was taken.
        EventBus.getDefault().post(new JumpJson(BaseH5Fragment.POP_WELFARE));
        finish();
    }

    /** To the tasks: MainActivity takes the jump, and this screen closes. */
    @Override
    public void jumpToTask() {
        EventBus.getDefault().post(new JumpJson(BaseH5Fragment.POP_TASK));
        finish();
    }

    /** Opens a link: web pages in a new H5 page, other links in their app. */
    public void openUrl(String link) {
        ActivityOpenUtil.getInstance().openH5orCPS(this, link);
    }

    // ---------------------------------------------------------------- helpers

    private void present(CommonPopup popup, XPopupCallback callback) {
        // currentPopup is set before show, so back handling sees the popup at once. Touches
        // outside do not dismiss it, which leaves only its own controls and closePopup.
        currentPopup = popup;
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .setPopupCallback(callback)
                .asCustom(popup)
                .show();
    }

    /**
     * Asks for the storage permission the QQ share needs, then answers the callback. From
     * Android 10 on, no permission is needed and the callback is granted at once.
     */
    private void requestStoragePermission(PermissionCallback callback) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // On Android 10 and later, or when the permission is already granted, the callback runs at
        // once and nothing is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted(permissions);
            return;
        }
        // Otherwise the callback waits in pendingPermission until onRequestPermissionsResult
        // delivers a result with REQUEST_SHARE_PERMISSION.
        pendingPermission = callback;
        ActivityCompat.requestPermissions(this, permissions, REQUEST_SHARE_PERMISSION);
    }

    private static String defaultText(String popType) {
        // Gives the fallback body text for each popup type when the page sends none. Any other
        // type, including the follow-up actions, gets an empty string.
        switch (popType) {
            case POPUP_BILL_SUCCESS:
                return "提现申请已提交，请留意微信到账通知";
            case POPUP_BILL_FAIL:
                return "提现未成功，请稍后再试";
            case POPUP_TASK_RESULT:
                return "开启任务后即可领取更多奖励";
            case POPUP_INCOME_EXPLAIN:
                return "完成任务获得的金豆会自动计入收益";
            case POPUP_INVITE_FAIL:
                return "邀请未成功，请确认好友为新用户";
            case POPUP_INVITE_TIP:
                return "邀请好友一起赚，奖励更多";
            case POPUP_LACK_BALANCE:
                return "当前余额不足，完成任务赚更多吧";
            case POPUP_PROMOTE_ACTIVE:
                return "活跃度越高，提现越快";
            case POPUP_RULES:
                return "完成页面任务即可获得对应奖励，奖励以实际到账为准";
            case POPUP_WITHDRAW_TIP1:
                return "完成今日任务后即可提现";
            case POPUP_WITHDRAW_TIP4:
                return "确认提现吗？";
            default:
                return "";
        }
    }
}

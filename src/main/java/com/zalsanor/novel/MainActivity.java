/*
 * Hosts the app's main screen: a bottom bar whose tab views switch between root fragments, with a
 * different fragment set when ChannelPromoGate reports promo mode. Navigation requests from new
 * intents, intent extras read on resume, EventBus jump events and activity results all end in the
 * same tab clicks, so onClick is the one place where the status bar, selection state and visible
 * fragment change. Startup is split between initView, which builds views and fragments and starts
 * loaders, and initAsync, which registers the package receiver, requests permissions and refreshes
 * the user. A video path in a new intent starts a chained upload: upload auth, then thumbnail,
 * then the VOD upload, then the server record. A repeating device check and a config-driven float
 * icon also run for the life of the activity.
 */
package com.zalsanor.novel;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.aliyun.apsara.alivclittlevideo.net.LittleHttpManager;
import com.aliyun.apsara.alivclittlevideo.sts.StsInfoManager;
import com.aliyun.apsara.alivclittlevideo.view.mine.AlivcLittleUserManager;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.zalsanor.novel.advert.RewardAdvertFragment;
import com.zalsanor.novel.advert.popup.SuperDoubleManager;
import com.zalsanor.novel.base.BaseActivity1;
import com.zalsanor.novel.bean.ActiveConfig;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.ConfigInfo;
import com.zalsanor.novel.bean.ExtraBean;
import com.zalsanor.novel.bean.GoldBean;
import com.zalsanor.novel.bean.InviteStatus;
import com.zalsanor.novel.bean.JumpJson;
import com.zalsanor.novel.bean.LoginBean;
import com.zalsanor.novel.bean.Me;
import com.zalsanor.novel.bean.SuperDouble;
import com.zalsanor.novel.bean.UpImage;
import com.zalsanor.novel.bean.UploadAuthBean;
import com.zalsanor.novel.bean.advert.FloatBean;
import com.zalsanor.novel.bean.advert.FloatConfig;
import com.zalsanor.novel.ui.custom.CountDownView;
import com.zalsanor.novel.ui.gift.H5Activity;
import com.zalsanor.novel.ui.gift.TurntableFragment;
import com.zalsanor.novel.ui.home.HomeCommentFragment;
import com.zalsanor.novel.ui.home.HomeFragment;
import com.zalsanor.novel.ui.home.PureHomeNewFragment;
import com.zalsanor.novel.ui.home.VoiceFragment;
import com.zalsanor.novel.ui.home.WalletFragment;
import com.zalsanor.novel.ui.mine.LoginActivity;
import com.zalsanor.novel.ui.mine.MineFragment;
import com.zalsanor.novel.ui.popup.ExitPopup;
import com.zalsanor.novel.widget.CircleProgressView;
import com.dhcw.sdk.BDAdvanceFloatIconAd;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.app.core.api.ApiCallback;
import lib.framework.widget.dialog.DialogUtils;
import app.coral.AdManager;
import app.coral.AdReporter;
import app.coral.CityCallback;
import app.coral.CityLocator;
import lib.novel.app.ad.FloatAdHandler;
import app.coral.ReadCounter;
import app.coral.RewardLoader;
import app.coral.ScreenConfig;
import app.stat.AnalyticsReporter;
import com.app.core.api.ApiService;
import api.request.AppConstants;
import com.app.core.api.DataCallback;
import com.app.core.api.UserManager;
import app.advert.ChannelPromoGate;
import app.advert.ConfigLoader;
import lib.novel.app.config.LifecycleManager;
import lib.novel.app.service.ServiceManager;
import app.novel.core.ui.dialog.FriendDialog;
import app.novel.core.ui.dialog.LocationPopupDialog;
import app.novel.core.ui.dialog.PopupListener;
import lib.novel.app.ui.dialog.RewardDialog;
import lib.novel.app.util.ClipboardHelper;
import app.event.CommonUtils;
import app.event.ImageLoader2;
import lib.novel.app.util.RootChecker;
import app.event.ToastUtils2;
import lib.novel.app.util.security.SecurityChecker;
import lib.system.ui.bar.status.StatusBarUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity1 implements View.OnClickListener {
    /**
     * Holds one of the TAB_ constants below, and onClick compares it with the new tab to decide
     * whether to swap fragments. The constants are keys for getFragmentForTab, not positions in
     * the bottom bar.
     */
    public int currentTab = 0;
    public static final int TAB_HOME = 0;
    public static final int TAB_TURNTABLE = 1;
    public static final int TAB_WALLET = 2;
    public static final int TAB_GAME = 3;
    public static final int TAB_MINE = 4;

    /**
     * Request code that onActivityResult routes to navigateByType using the returned "taskType"
     * extra.
     */
    public static final int REQUEST_TASK = 8;

    public LinearLayout homeTab, mineTab, bottomLayout;
    public LinearLayout gameTab;

    /**
     * Both lists are filled in initView and scanned by id in updateTextSelection and
     * updateIconSelection, so only views added here can show a selected state.
     */
    public final ArrayList<TextView> textTabs = new ArrayList<>();
    public final ArrayList<ImageView> iconTabs = new ArrayList<>();

    public ImageView totixianGuideImage;
    public HomeFragment homeFragment;
    public PureHomeNewFragment pureHomeFragment;
    public WalletFragment walletFragment;
    public MineFragment mineFragment;
    public VoiceFragment voiceFragment;
    public TurntableFragment turntableFragment;


    public ImageView homeIcon, welfareIcon, mineIcon;
    public TextView homeText;
    public TextView gameText;
    public TextView mineText;

    public FrameLayout adContainer;
    public ImageView floatIconView;
    public Disposable intervalDisposable;
    public BDAdvanceFloatIconAd floatIconAd;

    /**
     * Built once when the activity is constructed. It is registered in initAsync and unregistered
     * in onDestroy.
     */
    public final BroadcastReceiver packageReceiver = SuperDoubleManager.getInstance().createReceiver();
    /**
     * Set only when the user confirms the location dialog. While it is true, every onResume calls
     * syncUserData again.
     */
    public boolean returnedFromLocationSettings = false;
    /**
     * Lets the first home selection, made from initView, show the float icon 800 ms later. Later
     * home clicks show it at once.
     */
    public boolean firstTabClick = true;

    public String pendingAction = "";
    public String pendingParam = "";
    public String rewardType = "4";
    public String rewardGold = "300";

    public boolean tabSwitching;
    public static final String JUMP_MINE_SIGN = "mine_sign";

    /**
     * Runs when the activity is brought back with a new intent. setIntent comes first, so code
     * that reads getIntent(), such as uploadThumbnail, sees this intent and not the one that
     * created the activity. An "action" of "hot" opens the game tab, "task" opens the mine tab,
     * and anything else, including no action, opens home.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        requestUploadAuth(intent);
        String action = intent.getStringExtra("action");
        if (TextUtils.equals("hot", action)) {
            openGame();
        }else if(TextUtils.equals("task", action)) {
            showTaskPage();
        }else{
            openHome();
        }
    }

    public CircleProgressView progressView;
    public ImageView thumbImage;
    public FrameLayout uploadLayout;

    public void onHotShare() {
        runOnUiThread(() -> {
        });
    }

    /**
     * Each of these helpers posts performClick to the UI thread, so it can be called from any
     * thread and still go through onClick.
     */
    public void selectMineTab() {
        runOnUiThread(() -> mineTab.performClick());
    }

    public void openGame() {
        runOnUiThread(() -> gameTab.performClick());
    }

    /**
     * Replaced on each showHomeComment call. The three helpers below do nothing until the first
     * comment sheet has been created.
     */
    public HomeCommentFragment commentFragment;

    public void hideComment() {
        if (commentFragment == null) {
            return;
        }
        commentFragment.collapse();
    }

    public void removeCommentFragment() {
        if (commentFragment == null) {
            return;
        }
        removeFragment(commentFragment);
    }

    public void resetComment() {
        if (commentFragment == null) {
            return;
        }
        commentFragment.expand();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public boolean isImmersiveMode() {
        return true;
    }

    @Override
    public int getStatusBarColorRes() {
        return R.color.textColor_black;
    }


    /**
     * The order of steps matters: the text views are added to textTabs before the first
     * updateTextSelection call, and setupFragments runs before homeTab.performClick, because
     * setupFragments builds the fragments and may hide the game tab. The home click then sets the
     * first status bar colour and selection. The phone-state request is skipped in promo mode.
     */
    @Override
    public void initView() {
        homeTab = (LinearLayout) findViewById(R.id.tab_home);
        gameTab = (LinearLayout) findViewById(R.id.tab_game);
        mineTab = (LinearLayout) findViewById(R.id.tab_mine);
        homeText = (TextView) findViewById(R.id.txt_home);
        gameText = (TextView) findViewById(R.id.txt_game);
        mineText = (TextView) findViewById(R.id.txt_mine);
        textTabs.add(homeText);
        textTabs.add(gameText);
        textTabs.add(mineText);
        updateTextSelection(R.id.txt_home);
        homeTab.setOnClickListener(this);
        gameTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        homeIcon = (ImageView) findViewById(R.id.img_home);
        welfareIcon = (ImageView) findViewById(R.id.img_welfare);
        mineIcon = (ImageView) findViewById(R.id.img_mine);
        iconTabs.add(homeIcon);
        iconTabs.add(welfareIcon);
        iconTabs.add(mineIcon);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        totixianGuideImage = (ImageView) findViewById(R.id.imgTotixianGuide);
        adContainer = (FrameLayout) findViewById(R.id.fl_ad_container);
        floatIconView = (ImageView) findViewById(R.id.icDwj);

        bottomLayout.setBackgroundColor(getResources().getColor(R.color.app_color_transparent));
        uploadLayout = findViewById(R.id.fl_upload);
        thumbImage = findViewById(R.id.iv_thumb);
        progressView = findViewById(R.id.progress_view);

        setupFragments();
        homeTab.performClick();
        initLayout();
        loadStartupData();
        ServiceManager.getInstance().startService(this);
        LittleHttpManager.getInstance().init(this);
        AlivcLittleUserManager.getInstance().init(this);
        StsInfoManager.getInstance().getStsToken();
        if (!ChannelPromoGate.isPromoEnabled()) {
            requestPhoneStatePermission();
        }
        initExtras();
        startDeviceCheck();
        showFloatIcon();
        ShuaApplication.androidId = CommonUtils.getDeviceId(this);
        loadOaid();


    }

    /**
     * Second startup stage. Location permission and the in-app card message run only outside promo
     * mode. Full config loading via ConfigLoader.loadAll happens only for a logged-in user, while
     * rewards are loaded either way.
     */
    @Override
    public void initAsync() {
        Beta.checkUpgrade(false, false);

        AdReporter.getInstance().report();
        AnalyticsReporter.getInstance().reportEvent("Login_start");
        if (!ChannelPromoGate.isPromoEnabled()) {
            requestLocationPermission();
        }
        registerPackageReceiver();
        refreshUserInfo();
        syncUserData();

        if (!ChannelPromoGate.isPromoEnabled()) {
            InAppMessageManager.getInstance(MainActivity.this).showCardMessage(MainActivity.this, "main", () -> {
            });
        }
        initLaunchTasks();
        checkLocationSettings();

        if (UserManager.getInstance().isLoggedIn()) {
            ConfigLoader.getInstance().loadAll();
        }
        RewardLoader.getInstance().loadRewards();

    }

    /**
     * newTab starts as TAB_HOME. When the game or mine tab sends a logged-out user to login,
     * newTab stays TAB_HOME, so if another tab was current the home fragment is shown. Example:
     * currentTab is TAB_GAME, the user logs out and taps mine; the redirect leaves newTab at 0, 0
     * differs from 3, and home is shown. hideAdViews runs for game and mine taps even when the
     * user is redirected.
     */
    @Override
    public void onClick(View view) {
        int newTab = TAB_HOME;
        int iconResId, textResId;
        int id = view.getId();
        tabSwitching = false;

        if (id == R.id.tab_home) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.col_bar_main), false);
            newTab = TAB_HOME;
            iconResId = R.id.img_home;//主页
            textResId = R.id.txt_home;
            newTab = selectTab(newTab, iconResId, false, textResId);
            if (firstTabClick) {
                firstTabClick = false;
                homeText.postDelayed(this::showFloatIcon, 800);
            } else {
                showFloatIcon();
            }

        } else if (id == R.id.tab_game) {
            AnalyticsReporter.getInstance().reportEvent("weal_into");
            if (!redirectToLoginIfNeeded()) {
                StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.col_bar_main), false);
                newTab = selectTab(TAB_GAME, R.id.img_welfare, true, R.id.txt_game);
            }
            hideAdViews();
        } else if (id == R.id.tab_mine) {
            if (!redirectToLoginIfNeeded()) {
                StatusBarUtils.setStatusBarMode(this, true, false);
                newTab = selectTab(TAB_MINE, R.id.img_mine, false, R.id.txt_mine);
            }

            hideAdViews();
        }

        // Fragments are swapped only on a real change, so tapping the current tab again only
        // refreshes the bar state and status bar.
        if (currentTab != newTab) {
            showHideFragment(getFragmentForTab(newTab), getFragmentForTab(currentTab));
        }
        currentTab = newTab;
    }

    /**
     * Promo mode maps home to pureHomeFragment and mine to mineFragment. Otherwise mine maps to
     * walletFragment and game to voiceFragment. Any unknown index falls back to homeFragment.
     */
    private ISupportFragment getFragmentForTab(int tabIndex) {
        if (tabIndex == TAB_HOME) {
            return ChannelPromoGate.isPromoEnabled() ? pureHomeFragment : homeFragment;
        } else if (tabIndex == TAB_TURNTABLE) {
            return turntableFragment;
        } else if (tabIndex == TAB_MINE) {
            return ChannelPromoGate.isPromoEnabled() ? mineFragment : walletFragment;
        } else if (tabIndex == TAB_GAME) {
            return voiceFragment;
        } else {
            return homeFragment;
        }
    }

    /**
     * Marks the chosen icon and label as selected, turns the bar background white and returns
     * tabIndex unchanged so the caller can assign it to newTab.
     */
    private int selectTab(int tabIndex, int iconResId, boolean isGameTab, int textResId) {
        updateIconSelection(iconResId);
        updateTextSelection(textResId);

        bottomLayout.setBackgroundColor(getResources().getColor(R.color.white));
        return tabIndex;
    }

    /**
     * Returns true after starting LoginActivity when no user is logged in. Callers treat true as
     * "stop here".
     */
    private boolean redirectToLoginIfNeeded() {
        if (!UserManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return true;
        }
        return false;
    }

    private void hideAdViews() {
        adContainer.setVisibility(View.GONE);
        floatIconView.setVisibility(View.GONE);
    }

    /**
     * Only views whose id equals the given id are selected and all others are cleared. An id that
     * matches none clears every tab.
     */
    private void updateIconSelection(int selectedIconResId) {
        for (ImageView image : iconTabs) {
            image.setSelected(image.getId() == selectedIconResId);
        }
    }

    private void updateTextSelection(int selectedTextResId) {
        for (TextView textView : textTabs) {
            textView.setSelected(textView.getId() == selectedTextResId);
        }
    }

    public ExitPopup exitPopup;
    public long lastBackPressTime = 0;

    /**
     * A reward advert fragment on the stack swallows Back completely, and an open comment sheet is
     * collapsed before any exit logic.
     */
    @Override
    public void onBackPressedSupport() {
        if (hasFragment(RewardAdvertFragment.class.getName())) return;
        if (commentFragment != null && commentFragment.isShowing()) {
            commentFragment.collapse();
            return;
        }

        // 双击退出
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showInCenter(this, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // 确认退出，执行系统退出
            MobclickAgent.onKillProcess(getApplicationContext());
            finish();
            System.exit(0);
        }
    }

    /**
     * Each action falls through to break, so touch dispatch is unchanged from the superclass.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Copies the app config into static application fields and singletons. A response without data
     * changes nothing, and a failure is ignored.
     */
    private void loadConfig() {
        ApiService.getInstance().getAppConfig(new DataCallback<BaseData<ConfigInfo>>() {
            @Override
            public void onSuccess(BaseData<ConfigInfo> data) {
                ConfigInfo config = data.getData();
                if (config == null) return;
                ShuaApplication.h5Version = config.getH5_version();
                // The super-double config is stored both statically and through UserManager, and
                // only when the server sends one, so an absent value keeps the earlier one.
                if (config.getSuper_double() != null) {
                    SuperDouble sd = config.getSuper_double();
                    ShuaApplication.superDouble = sd;
                    UserManager.getInstance().saveSuperDouble(sd);
                }

                // Exceptions from the read-count threshold or the screen config are swallowed, so
                // the table-screen limit below is still saved.
                try {
                    ReadCounter counter = ReadCounter.getInstance();
                    counter.setThreshold(config.getAdvert_ask_total_limit());
                    ScreenConfig screenConfig = ScreenConfig.getInstance();
                    screenConfig.applyConfig(config);
                }catch (Exception ignored) {
                }
                UserManager.getInstance().setTableScreenLimit(config.getTable_screen_limit());
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Promo mode loads two root fragments and hides the game tab. Otherwise it loads four. In both
     * cases index 0 (a home fragment) is the one shown first.
     */
    private void setupFragments() {
        if (ChannelPromoGate.isPromoEnabled()) {
            pureHomeFragment = new PureHomeNewFragment();
            mineFragment = new MineFragment();
            gameTab.setVisibility(View.GONE);
            mineText.setText("我的");
            loadMultipleRootFragment(R.id.container, 0, new ISupportFragment[]{pureHomeFragment, mineFragment});

        } else {
            homeFragment = new HomeFragment();
            voiceFragment = VoiceFragment.newInstance();
            turntableFragment = TurntableFragment.newInstance();
            walletFragment = new WalletFragment();
            loadMultipleRootFragment(R.id.container, 0, new ISupportFragment[]{homeFragment, voiceFragment, turntableFragment,walletFragment});
        }
        // The 4.5 s delayed reward popup is scheduled only if it has never been shown. Promo mode
        // and login are checked again when the delay ends, so logging in during the wait cancels
        // it.
        if (!UserManager.getInstance().isPopupShown()) {
            mineText.postDelayed(() -> {
                if (!ChannelPromoGate.isPromoEnabled() && !UserManager.getInstance().isLoggedIn()) {
                    showRewardDialog();
                }
            }, 4500);
        }
    }

    /**
     * Only a non-empty OAID is stored, so the null that fetchOaid can deliver leaves any earlier
     * value in place.
     */
    private void loadOaid() {
        fetchOaid(oaid -> {
            if (!TextUtils.isEmpty(oaid)) {
                ShuaApplication.oaid = oaid;
            }
        });
    }

    /**
     * Package broadcasts carry "package:" data URIs, so the filter needs that scheme or it matches
     * none of the three actions.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    /**
     * H5Activity gets the page address in the "money" extra. "Refresh" is set only for this invite
     * page and its jump-event twin.
     */
    private void openInviteFriend() {
        if (!redirectToLoginIfNeeded()) {
            startActivity(new Intent(this, H5Activity.class)
                    .putExtra("money", AppConstants.BASE_URL + "helpEarn")
                    .putExtra("title", "邀请好友")
                    .putExtra("Refresh", true));
        }
    }

    private void loadStartupData() {
        loadConfig();
        ConfigLoader.getInstance().loadAdvertConfig();
    }

    /**
     * Does nothing when logged out. The push alias is set only when the response status is true,
     * while the WeChat nickname is saved whenever data is present, even if the status is false.
     */
    private void refreshUserInfo() {
        if (UserManager.getInstance().isLoggedIn()) {
            ApiService.getInstance().getMyProfile(new ApiCallback<Me>() {
                @Override
                public void onSuccess(Me me) {
                    if (me.isStatus() && me.getData() != null) {
                        ShuaApplication.gameStatus = me.getData().isGame_status();
                        ShuaApplication.newThreeCashStatus = me.getData().isNew_three_cash_status();
                        ShuaApplication.wechatBound = me.getData().isIs_bind_wechat();
                        UserManager.getInstance().setWechatNickName( me.getData().getWechat_nick_name());
                        UserManager.getInstance().setNewOrOld( me.getData().isNew_or_old());
                        PushAgent.getInstance(MainActivity.this).setAlias("" + me.getData().getLogin_user_id(), "ALIAS_TYPE_LOGIN",
                                new UTrack.ICallBack() {
                                    @Override
                                    public void onMessage(boolean b, String s) {

                                    }
                                });
                    }
                    if (me.getData() != null) {
                        UserManager.getInstance().setWechatNickName( me.getData().getWechat_nick_name());
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                }
            });
        }
    }

    /**
     * Extras from the launching intent are handled here and not in initView, so they also apply
     * when the activity resumes with an intent from onNewIntent.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Any ActiveConfig.state other than -1 lets SuperDoubleManager check its popup on each
        // resume.
        if (ActiveConfig.state!=-1){
            SuperDoubleManager.getInstance().checkPopup();
        }
        if (returnedFromLocationSettings) {
            syncUserData();
        }

        Intent intent = getIntent();
        if (intent != null) {
            Serializable loginDataBean = intent.getSerializableExtra("loginDataBean");
            Serializable bean = intent.getSerializableExtra("bean");
            if (loginDataBean instanceof LoginBean.DataBean) {
                AnalyticsReporter.getInstance().reportEvent("Register_succeed");
                // Replacing the extra with a String makes the instanceof test fail on later
                // resumes, so each login result is handled once. The "bean" extra below is
                // consumed the same way.
                intent.putExtra("loginDataBean", "null");
                if (((LoginBean.DataBean) loginDataBean).isIs_new_user()) {
                    if (!ChannelPromoGate.isPromoEnabled()) {
                        // Only new users outside promo mode get the 300-gold display on the home
                        // fragment, delayed 1300 ms.
                        mineText.postDelayed(() ->
                                homeFragment.showNewUserGold(new GoldBean("" + UserManager.getInstance().getUserId(), "300")), 1300);
                    }
                }
            } else if (bean instanceof ExtraBean) {
                intent.putExtra("bean", "null");
                // open_id 1 and any unknown value open home, 2 shows the task page (the mine tab)
                // and 3 selects the mine tab directly.
                if (((ExtraBean) bean).getOpen_id() == 1) {
                    openHome();
                } else if (((ExtraBean) bean).getOpen_id() == 2) {
                    showTaskPage();
                } else if (((ExtraBean) bean).getOpen_id() == 3) {
                    selectMineTab();
                } else {
                    openHome();
                }
            }
        }
        // Runs on every resume, so a copied invite code is picked up whenever the user comes back
        // to the app.
        scheduleInviteCheck();
    }

    private void scheduleInviteCheck() {
        // 延迟读取剪贴板中的邀请码
        getWindow().getDecorView().postDelayed(
                () -> checkInviteCode(ClipboardHelper.readClipboard()), 400);
    }

    /**
     * A logged-in user's clipboard is cleared, but the text read before clearing is still checked.
     * Empty text or text without INVITE_CODE_PREFIX never reaches the server.
     */
    public void checkInviteCode(String clipboard) {
        if (UserManager.getInstance().isLoggedIn()) {
            ClipboardHelper.clearClipboard();
        }
        if (TextUtils.isEmpty(clipboard)) return;

        if (clipboard.contains(AppConstants.INVITE_CODE_PREFIX)) {
            ApiService.getInstance().getInviteEntryStatus(clipboard, new DataCallback<BaseData<InviteStatus>>() {
                @Override
                public void onSuccess(BaseData<InviteStatus> data) {
                    // The dialog opens only when the server marks the invite as showable. Failures
                    // are silent.
                    if (data != null && data.getData() != null && data.getData().isShow()) {
                        showInviteFromStatic(MainActivity.this, data.getData());
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                }
            });
        }
    }

    /**
     * Static pass-through so code holding a MainActivity can open the private invite dialog.
     */
    public static void showInviteFromStatic(MainActivity mainActivity, InviteStatus inviteStatus) {
        mainActivity.showInviteDialog(inviteStatus);
    }

    /**
     * Confirm opens the invite page with the code appended as a query value. For code "AB12" the
     * address is BASE_URL + "invite_help?shareInviteCode=AB12". Each button reports its own
     * analytics event.
     */
    private void showInviteDialog(InviteStatus inviteStatus) {
        AnalyticsReporter.getInstance().reportEvent("Home_invite_pop");
        FriendDialog dialog = new FriendDialog(this, inviteStatus.getAvatar(), inviteStatus.getName());
        dialog.setListener(new PopupListener() {
            @Override
            public void onConfirm() {
                AnalyticsReporter.getInstance().reportEvent("Home_invite_go");
                startActivity(new Intent(context, H5Activity.class)
                        .putExtra("money", AppConstants.BASE_URL + "invite_help?shareInviteCode=" + inviteStatus.getInvite_code())
                        .putExtra("title", "邀新送礼"));
            }

            @Override
            public void onClose() {
                AnalyticsReporter.getInstance().reportEvent("Home_invite_close");
            }
        });
        dialog.show();
    }

    public void openVoiceGame(String h5Type) {
        // Promo mode has no game tab, so the event is dropped there. If the game tab is already
        // current, the action goes to the visible fragment. Otherwise the game is handed to the
        // fragment before the tab is switched.
        if (ChannelPromoGate.isPromoEnabled()) return;
        if (currentTab == TAB_GAME) {
            voiceFragment.handleAction(h5Type);
        } else {
            voiceFragment.handleAction(h5Type);
            openGame();
        }
    }

    public void openSignTab(String action) {
        // Nothing is forwarded when the mine tab is already current, and the action is sent only
        // when it is non-empty and a wallet is there (promo mode's mine tab has none).
        if (currentTab == TAB_MINE) return;
        selectMineTab();
        if (!TextUtils.isEmpty(action) && !ChannelPromoGate.isPromoEnabled()) walletFragment.onActionReceived(action);
    }

    /**
     * The cleanup steps share one try block, so an exception in any of them skips the steps after
     * it and is swallowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();

        try {
            ServiceManager.getInstance().stopService(this);
            LifecycleManager.getInstance().unregister(this);
            unregisterReceiver(packageReceiver);
            if (intervalDisposable != null && !intervalDisposable.isDisposed()) {
                intervalDisposable.dispose();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Delivered by EventBus on the main thread. A null event or an empty type is ignored, and
     * types not listed here do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpEvent(JumpJson jumpJson) {
        if (jumpJson == null || TextUtils.isEmpty(jumpJson.getType())) return;
        switch (jumpJson.getType()) {
            case "task":
                showTaskPage();
                break;
            case "home":
                openHome();
                break;
            case "welfare":
                openGame();
                // 继续打开邀请好友页
            case "friend":
                startActivity(new Intent(this, H5Activity.class)
                        .putExtra("money", AppConstants.BASE_URL + "helpEarn")
                        .putExtra("title", "邀请好友")
                        .putExtra("Refresh", true));
                break;
            case "turntable":
                startActivity(new Intent(this, H5Activity.class)
                        .putExtra("money", AppConstants.BASE_URL + "activity_turntable")
                        .putExtra("title", "幸运大转盘"));
                break;
            case "jiangchi":
                startActivity(new Intent(this, H5Activity.class)
                        .putExtra("money", AppConstants.BASE_URL + "activity_jiangchi")
                        .putExtra("title", "瓜分千万金豆"));
                break;
            case "hot_share":
                onHotShare();
                break;
            // "ShanHu" passes a fixed type to the game fragment, while "Super" forwards the
            // event's own h5Type.
            case "ShanHu":
                openVoiceGame("ShanHu");
                break;
            case "Super":
                openVoiceGame(jumpJson.getH5Type());
                break;
            case JUMP_MINE_SIGN:
                openSignTab(JUMP_MINE_SIGN);
                break;
            case "xdraw":
                openGame();
                break;
        }
    }


    /**
     * Requested only on Android M and later, and only when the permission is missing and no
     * rationale is pending, so a user who has already declined is not asked again here.
     */
    private void requestPhoneStatePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        2);
            }
        }
    }

    /**
     * Runs only outside promo mode once homeFragment exists. The popup is marked shown before it
     * opens, so the delayed call in setupFragments cannot show it twice across launches.
     */
    private void showRewardDialog() {
        if (!ChannelPromoGate.isPromoEnabled() && homeFragment != null) {
            rewardDialog = new RewardDialog(this, "立即领取");
            CountDownView countDownView = homeFragment.countDownView;
            if (countDownView != null) {
                countDownView.pauseAnimation();
            }
            UserManager.getInstance().setPopupShown(true);
            rewardDialog.setListener(new PopupListener() {
                @Override
                public void onConfirm() {
                    if (UserManager.getInstance().isLoggedIn()) {
                        homeFragment.claimReward();
                    } else {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }
                }

                @Override
                public void onClose() {
                    if (homeFragment != null) {
                        homeFragment.claimReward();
                    }
                }
            });
            rewardDialog.show();
        }
    }

    public RewardDialog rewardDialog;

    public void openHome() {
        runOnUiThread(() -> homeTab.performClick());
    }

    public void openPage(String type) {
    }

    public void showTaskPage() {
        selectMineTab();
    }

    /**
     * Builds a new comment sheet for each call and replaces the field. Dismissing the sheet
     * removes it, and it is expanded 200 ms after loading.
     */
    public void showHomeComment(String videoId, String headerUrl,  int commentCount,int position) {
        commentFragment = HomeCommentFragment.newInstance(videoId, headerUrl,commentCount,position);
        loadRootFragment(R.id.fl_comment, commentFragment, false);
        // 添加监听器
        commentFragment.setListener(new HomeCommentFragment.BottomSheetListener() {
            @Override
            public void onDismiss() {
                removeCommentFragment();
            }

            @Override
            public void onSlide(float v) {

            }
        });
        homeTab.postDelayed(this::resetComment, 200);
    }

    /**
     * Results go to the share SDK first, then the activity's own codes are checked. For
     * REQUEST_TASK, a null data intent throws inside the try and falls back to home.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                openHome();
            }
        } else if (requestCode == REQUEST_TASK) {
            if (resultCode == RESULT_OK) {
                try {
                    String taskType = data.getStringExtra("taskType");
                    navigateByType(taskType);
                } catch (Exception e) {
                    openHome();
                }
            }
        }
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, @Nullable Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    /**
     * An empty type and "task" both show the mine tab. "friend" needs login, "home" switches tab,
     * "game" shows an ad, and other values do nothing.
     */
    private void navigateByType(String type) {
        if (TextUtils.isEmpty(type)) {
            showTaskPage();
            openPage("theTaskMod");
        } else if ("task".equals(type)) {
            showTaskPage();
            openPage("theTaskMod");
        } else if ("friend".equals(type)) {
            openInviteFriend();
        } else if ("home".equals(type)) {
            openHome();
        } else if ("game".equals(type)) {
            AdManager.getInstance().showAd(this);
        }
    }

    private void initLaunchTasks() {
    }


    /**
     * The guard keeps a second call from adding another timer while one is active. The first check
     * fires 90 s after start and then every 90 s, and retry resubscribes if the stream errors.
     */
    private void startDeviceCheck() {
        if (intervalDisposable != null && !intervalDisposable.isDisposed()) {
            return;
        }
        intervalDisposable = Observable.interval(90, 90, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .retry()
                .subscribe(aLong -> {
                    // checkDeviceSafety sets abnormalReason before it returns false, so the report
                    // always carries the reason for that tick.
                    if (!checkDeviceSafety()) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("reason", abnormalReason);
                        AnalyticsReporter.getInstance().reportEvent("device_abnormal", params);
                    }
                });
    }

    public String abnormalReason;

    /**
     * The first matching condition wins, in this order: emulator, root, Xposed, an enabled
     * accessibility service, then USB debugging. USB debugging is checked only when no
     * accessibility service is found. Promo mode always passes.
     */
    private boolean checkDeviceSafety() {
        if (ChannelPromoGate.isPromoEnabled()) return true;
        if (EmulatorDetectUtil.isEmulatorFromArch() || DeviceUtils.isEmulator()) {
            abnormalReason = "模拟器";
            showAlert("你使用的是模拟器，请关闭");
            return false;
        } else if (RootChecker.isRooted()) {
            abnormalReason = "root";
            showAlert("你的手机已经被Root，不能使用本产品，请关闭Root之后再试");
            return false;
        } else if (SecurityChecker.instance.isXposedDevice()) {
            abnormalReason = "xPose";
            showAlert("你使用的是Xposed设备，请关闭");
            return false;
        } else {
            String accessibilityService = SecurityChecker.instance.getAccessibilityService(this);
            if (TextUtils.isEmpty(accessibilityService)) {
                if (SecurityChecker.instance.isUsbDebugEnabled(this)) {
                    abnormalReason = "USB调试";
                    showAlert("检查到您的手机打开了USB调试，\n请关闭USB调试后继续使用本软件");
                    return false;
                }
                return true;
            } else {
                abnormalReason = accessibilityService;
                showAlert("请关闭所有无障碍辅助功能");
                return false;
            }

        }
    }

    /**
     * The alert cannot be cancelled, and its only button closes the activity.
     */
    private void showAlert(String message) {
        DialogUtils.createAlert(this, "提醒", message).setCancelable(false).setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            finish();
        }).show();
    }

    /**
     * Reads the index float config. Types 0, 1, 2 and 6 show nothing, and types 4 and 5 show the
     * icon without checking image or link. Any other type shows only when both image and link are
     * set; for example, type 3 with both set shows the icon, and type 3 with no link leaves the
     * views as they were.
     */
    private void showFloatIcon() {
        if (ChannelPromoGate.isPromoEnabled()) return;
        FloatConfig config = ShuaApplication.getFloatConfig();
        if (config == null || config.getIndex() == null) return;
        FloatBean index = config.getIndex();
        if (index.getType() == 0 || index.getType() == 1 || index.getType() == 2) return;
        if (index.getType() == 4) {
            floatIconView.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
            bindFloatIcon(index);
        } else if (index.getType() == 5) {
            floatIconView.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
            bindFloatIcon(index);
        } else if (index.getType() == 6) {
            // 类型 6 不显示悬浮图标
        } else if (!TextUtils.isEmpty(index.getImg()) && !TextUtils.isEmpty(index.getLink())) {
            floatIconView.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
            bindFloatIcon(index);
        }
    }

    /**
     * On click, types 4 and 5 go to FloatAdHandler without a login check. Other types except 6
     * require login and then open the link. A link starting with "http" is used as is, and any
     * other is treated as a path under BASE_URL, so "task/list" becomes BASE_URL + "task/list".
     */
    private void bindFloatIcon(FloatBean bean) {
        ImageLoader2.load(this, bean.getImg(), floatIconView);
        floatIconView.setOnClickListener(view -> {
            if (floatIconView.getVisibility() != View.VISIBLE) return;
            if (bean.getType() == 4) {
                FloatAdHandler.getInstance().openPlatformAd(this);
            } else if (bean.getType() == 5) {
                FloatAdHandler.getInstance().openAdPage(this);
            } else if (bean.getType() == 6) {
                // 类型 6 不处理点击
            } else {
                if (redirectToLoginIfNeeded()) return;
                if (!TextUtils.isEmpty(bean.getLink())) {
                    String url = bean.getLink().startsWith("http") ? bean.getLink() : AppConstants.BASE_URL + bean.getLink();
                    startActivity(new Intent(this, H5Activity.class)
                            .putExtra("money", url)
                            .putExtra("title", bean.getTitle()));
                }
            }
        });
    }

    private void initExtras() {
    }

    private void initLayout() {
    }


    /**
     * On API 19 and later, a missing LOCATION_MODE setting returns false, and any mode other than
     * off counts as enabled. Older versions treat a non-empty provider list as enabled.
     */
    public boolean isLocationEnabled() {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        String locationProviders = "";
        boolean isEnabled = false;
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return isEnabled;
            }
            isEnabled = locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isEnabled = !TextUtils.isEmpty(locationProviders);
        }
        return isEnabled;
    }

    /**
     * The super-double config is reloaded whether or not the city lookup succeeds, so it does not
     * depend on location.
     */
    private void syncUserData() {
        CityLocator.getInstance().locate(this, new CityCallback() {
            @Override
            public void onSuccess(String cityName) {
                ConfigLoader.getInstance().loadSuperDoubleConfig();
            }

            @Override
            public void onFail() {
                ConfigLoader.getInstance().loadSuperDoubleConfig();
            }
        });
    }

    /**
     * The prompt is offered at most once: the persisted flag is set before the dialog opens, so
     * closing it or never returning still counts. Any exception ends the check silently.
     */
    private void checkLocationSettings() {
        if (UserManager.getInstance().isLocationPromptShown()) return;
        try {
            if (!isLocationEnabled()) {
                UserManager.getInstance().setLocationPromptShown(true);
                LocationPopupDialog dialog = new LocationPopupDialog(MainActivity.this);
                dialog.setListener(new PopupListener() {
                    @Override
                    public void onConfirm() {
                        returnedFromLocationSettings = true;
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }

                    @Override
                    public void onClose() {
                    }
                });
                dialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Both callbacks are empty, so the result of the request is not acted on here.
     */
    private void requestLocationPermission() {
        PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied() {
                    }
                })
                .request();
    }

    // ========== 视频上传相关 ==========

    private void requestUploadAuth(Intent data) {
        // Called from onNewIntent, and does nothing without a "video_path" extra. The upload key
        // is the file name after the last slash, so "/sdcard/DCIM/a.mp4" gives "android/a.mp4".
        // Upload starts only when the parsed result has code 200 and data.
        if (data == null) {
            return;
        }
        String videoPath = data.getStringExtra("video_path");
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        String fileName = "huonovel.mp4";
        try {
            fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
        } catch (Exception ignored) {
        }
        ApiService.getInstance().getVideoUploadAuth("android/" + fileName, videoPath, new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Result result = ParseJsonUtils.parseResult(s, UploadAuthBean.class);
                    if (result.code == 200 && result.data != null) {
                        uploadVideoWithAuth(MainActivity.this, data, (UploadAuthBean) result.data);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Static pass-through to the private thumbnail step, used from the auth callback.
     */
    public static void uploadVideoWithAuth(MainActivity activity, Intent data, UploadAuthBean authBean) {
        activity.uploadThumbnail(data, authBean);
    }

    private void uploadThumbnail(Intent data, UploadAuthBean authBean) {
        // Shows the upload panel at 1% before any network work. Thumbnail, description and record
        // flag come from getIntent(), which onNewIntent has already set to the same intent as
        // data.
        progressView.setProgress(1);
        String path = data.getStringExtra("video_path");
        uploadLayout.setVisibility(View.VISIBLE);
        String thumbPath = getIntent().getStringExtra("video_thumbnail");
        getIntent().getFloatExtra("key_param_video_ratio", 0);
        String desc = getIntent().getStringExtra("video_desc");
        boolean isRecord = getIntent().getBooleanExtra("key_param_is_record_video", false);
        if (!TextUtils.isEmpty(thumbPath)) {
            ImageLoader2.load(this, thumbPath, thumbImage);
        }
        // The steps are chained: the thumbnail uploads first, its URL becomes the VOD cover, and
        // the video record is stored only after the VOD upload succeeds. Without a cover file
        // (none written) the upload ends as failed.
        File file = new File(thumbPath == null ? "" : thumbPath);
        if (file.exists()) {
            ApiService.getInstance().uploadFile(file, new ApiCallback<UpImage>() {
                @Override
                public void onSuccess(UpImage upImage) {
                    if (upImage != null && upImage.getData() != null) {
                        startVodUpload(MainActivity.this, authBean, path, upImage.getData().getUrl(), desc, isRecord);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    runOnUiThread(() -> {
                        uploadLayout.setVisibility(View.GONE);
                        ToastUtils.show(getBaseContext(), "上传失败");
                    });
                }
            });
        } else {
            // With no thumbnail file the panel is hidden at once and no VOD upload is started.
            uploadLayout.setVisibility(View.GONE);
            ToastUtils.show(getBaseContext(), "上传失败");
        }
    }

    /**
     * Static pass-through to vodUpload, used from the thumbnail upload callback.
     */
    public static void startVodUpload(MainActivity activity, UploadAuthBean authBean, String videoPath, String coverUrl, String desc, boolean isRecord) {
        activity.vodUpload(authBean, videoPath, coverUrl, desc, isRecord);
    }

    /**
     * A new upload client is created for each video. Upload auth and address are supplied per file
     * in onUploadStarted, and the video record is stored only from onUploadSucceed.
     */
    private void vodUpload(UploadAuthBean authBean, String path, String coverUrl, String desc, boolean isRecord) {
        VODUploadClient uploader = new VODUploadClientImpl(getApplicationContext());
        uploader.init(new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                super.onUploadSucceed(info);
                // The first argument is "1" for a recorded video and "2" otherwise. The video id
                // comes from the upload auth, so the record matches the uploaded file.
                ApiService.getInstance().storeVideo(isRecord ? "1" : "2",
                        authBean.VideoId, desc, coverUrl, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The panel is hidden on any server reply, but the success toast appears
                        // only when the reply's "code" is "200".
                        uploadLayout.setVisibility(View.GONE);
                        String code = ParseJsonUtils.getString(s, "code");
                        if (code.equals("200")) {
                            ToastUtils2.show(getBaseContext(), "视频上传成功");
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        uploadLayout.setVisibility(View.GONE);
                        ToastUtils2.show(getBaseContext(), "视频上传失败");
                    }
                });
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                super.onUploadFailed(info, code, message);
                // Upload callbacks that change views post to the UI thread here and in the
                // progress and token-expired handlers.
                runOnUiThread(() -> {
                    uploadLayout.setVisibility(View.GONE);
                    ToastUtils.show(getBaseContext(), "上传失败");
                });
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploaded, long total) {
                super.onUploadProgress(info, uploaded, total);
                // Scales bytes to a whole percent. For example, 512 of 2048 bytes gives
                // 512*100/2048 = 25.
                int percent = (int) (uploaded * 100 / total);
                runOnUiThread(() -> progressView.setProgress(percent));
            }

            @Override
            public void onUploadTokenExpired() {
                super.onUploadTokenExpired();
                // An expired token only hides the panel, with no toast.
                runOnUiThread(() -> uploadLayout.setVisibility(View.GONE));
            }

            @Override
            public void onUploadRetry(String code, String message) {
                super.onUploadRetry(code, message);
            }

            @Override
            public void onUploadRetryResume() {
                super.onUploadRetryResume();
            }

            @Override
            public void onUploadStarted(UploadFileInfo info) {
                super.onUploadStarted(info);
                // Each file is given the auth and address from the server when its upload starts.
                // The client needs these credentials before it can send the file.
                uploader.setUploadAuthAndAddress(info, authBean.UploadAuth, authBean.UploadAddress);
            }
        });
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle("android短视频");
        vodInfo.setDesc(desc);
        vodInfo.setCateId(19);
        vodInfo.setCoverUrl(coverUrl);
        // The file is queued with the VOD metadata (title, description, category and cover URL)
        // before start begins the upload.
        uploader.addFile(path, vodInfo);
        uploader.start();
    }

    // ========== OAID 相关 ==========

    private void fetchOaid(Consumer<String> callback) {
        // The OAID is requested only on Android P and later. Earlier versions, and devices where
        // the supplier is missing or unsupported, get only null. Exceptions from the callback are
        // printed and not rethrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            MdidSdkHelper.InitSdk(context, true, (isSupported, idSupplier) -> {
                if (idSupplier != null && idSupplier.isSupported()) {
                    try {
                        callback.accept(idSupplier.getOAID());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    callback.accept(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            try {
                callback.accept(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

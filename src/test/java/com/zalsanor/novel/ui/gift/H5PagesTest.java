/*
 * Robolectric tests of the app's web-page screens and the JavaScript bridge their pages call. Each
 * test builds an activity, or adds a fragment, and checks the address its WebView loaded. Some
 * tests also fetch that address from the test backend to confirm the page exists. Page load is
 * signalled by calling onPageFinished by hand, and page script is imitated by calling the bridge
 * object registered as "android" directly. Answers to the page are read back as the WebView's last
 * evaluated JavaScript. setUp starts the backend and logs in one account for every test, and
 * reward videos, popups and settling come from WalletFragmentTest's helpers.
 */
package com.zalsanor.novel.ui.gift;

import static com.zalsanor.novel.ui.home.WalletFragmentTest.awaitPopup;
import static com.zalsanor.novel.ui.home.WalletFragmentTest.settle;
import static com.zalsanor.novel.ui.home.WalletFragmentTest.watchRewardVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.JumpJson;
import com.zalsanor.novel.advert.H5Fragment;
import com.zalsanor.novel.ui.custom.BaseH5Fragment;
import com.zalsanor.novel.ui.game.GameWelfareFragment;
import com.zalsanor.novel.ui.popup.CommonPopup;
import com.zalsanor.novel.ui.home.VoiceFragment;
import com.zalsanor.novel.ui.mine.AboutActivity;
import com.zalsanor.novel.ui.mine.MineH5Activity;
import com.zalsanor.novel.ui.mine.SettingActivity;
import com.zalsanor.novel.ui.popup.BillFailPopup;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import api.request.AppConstants;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class H5PagesTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000004");
    }

    /**
     * Every page here registers the same BaseH5Fragment.JsBridge type under the name "android", so
     * one cast serves all tests.
     */
    private static BaseH5Fragment.JsBridge bridge(WebView web) {
        return (BaseH5Fragment.JsBridge) shadowOf(web).getJavascriptInterface("android");
    }

    private static void pageLoaded(WebView web) {
        // The Robolectric WebView fetches nothing, so the page never finishes on its own. Anything
        // a screen does on load, such as handing over a pending action, happens only after this
        // call.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** The page the server answers for the address. */
    private static String served(String url) throws java.io.IOException {
        // A real HTTP request to the test backend; any status other than 200 fails the test, and
        // the body is decoded as UTF-8.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    @Test
    public void h5PageServesTheVideoAndPopupRequestsOfItsPage() {
        String url = AppConstants.BASE_URL + "helpEarn";
        H5Activity page = Robolectric.buildActivity(H5Activity.class, new Intent()
                .putExtra("money", url).putExtra("title", "赚钱攻略")).setup().get();
        assertEquals("赚钱攻略", page.titleView.getText().toString());
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());

        // TASK with empty extra arguments starts a reward video. Once watchRewardVideo completes
        // it, the page is answered with videoResult("true").
        bridge(page.webView).playVideo("TASK", "", "");
        watchRewardVideo(page);
        TestBackend.idleUntil(() -> "videoResult(\"true\")".equals(shadowOf(page.webView).getLastEvaluatedJavascript()));

        // A bill_fail popup shows the given message, and confirming it finishes the whole
        // activity.
        bridge(page.webView).showPopup("bill_fail", "余额不足");
        BillFailPopup fail = awaitPopup(page, BillFailPopup.class);
        assertEquals("余额不足", fail.contentView.getText().toString());
        fail.confirmView.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void gameTabOpensItsPageAndHandsItTheGame() throws java.io.IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The game action is posted on EventBus before the page has loaded. The evaluated script
        // afterwards shows it was passed on as handleAction("ShanHu") only once pageLoaded ran.
        EventBus.getDefault().post(new JumpJson("ShanHu"));
        settle();
        VoiceFragment game = activity.voiceFragment;
        assertFalse(game.isHidden());
        assertEquals(AppConstants.BASE_URL + VoiceFragment.PAGE, shadowOf(game.webView).getLastLoadedUrl());
        // The loaded address is fetched to confirm the backend serves a page with that title.
        assertTrue(served(shadowOf(game.webView).getLastLoadedUrl()).contains("<title>福利</title>"));
        pageLoaded(game.webView);
        assertEquals("handleAction(\"ShanHu\")", shadowOf(game.webView).getLastEvaluatedJavascript());
        // Once the page is loaded, a new game action is evaluated at once without another load.
        activity.openVoiceGame("Super");
        assertEquals("handleAction(\"Super\")", shadowOf(game.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void turntablePageServesItsCallbacks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TurntableFragment wheel = activity.turntableFragment;
        // commitNow hides the home tab and shows the turntable before settle runs, so the load
        // happens in this test.
        activity.getSupportFragmentManager().beginTransaction().hide(activity.homeFragment).show(wheel).commitNow();
        settle();
        assertEquals(wheel.getPageUrl(), shadowOf(wheel.webView).getLastLoadedUrl());
        pageLoaded(wheel.webView);
        // showGift takes a JSON string. For popType lucky, confirming the popup removes it and the
        // page gets a script containing "lucky".
        bridge(wheel.webView).showGift("{\"popType\":\"lucky\",\"title\":\"转盘\"}");
        CommonPopup gift = awaitPopup(activity, CommonPopup.class);
        gift.confirmView.performClick();
        settle();
        assertNull(gift.getParent());
        assertTrue(shadowOf(wheel.webView).getLastEvaluatedJavascript().contains("lucky"));
    }

    @Test
    public void articlePageSharesToWechatOnlyFromItsOwnHost() {
        ArticleH5Activity article = Robolectric.buildActivity(ArticleH5Activity.class).setup().get();
        List<SHARE_MEDIA> shared = new ArrayList<>();
        // Records each platform as sharing starts; a refused share never reaches onStart.
        article.shareListener = new UMShareListener() {
            public void onStart(SHARE_MEDIA p) {
                shared.add(p);
            }

            public void onResult(SHARE_MEDIA p) {
            }

            public void onError(SHARE_MEDIA p, Throwable t) {
            }

            public void onCancel(SHARE_MEDIA p) {
            }
        };
        WebView web = article.findViewById(R.id.web);
        // The article address carries the logged-in user's id, 4, and uses https, and mixed
        // content is refused.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("userid=4"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // timeline maps to WEIXIN_CIRCLE and chat maps to WEIXIN.
        article.shareArticle("", "timeline", "标题", "http://127.0.0.1/a", "描述");
        settle();
        article.shareArticle("", "chat", "标题", "http://127.0.0.1/a", "描述");
        settle();
        // Once another host's page is loaded, a share is refused.
        web.loadUrl("http://127.0.0.1/other");
        article.shareArticle("", "chat", "标题", "http://127.0.0.1/a", "描述");
        settle();
        // The same address over http is also refused, so both scheme and host of the current page
        // are checked. The final list therefore holds only the first two shares.
        web.loadUrl(article.url.replace("https:", "http:")); // its own host, over plain http
        article.shareArticle("", "chat", "标题", "http://127.0.0.1/a", "描述");
        settle();
        assertEquals(List.of(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN), shared);
    }

    @Test
    public void siteKeepsToTheAppsOwnPagesWithoutMixedContent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        settle(); // the wallet's loads land in this test, not the next one's setup
        // Each screen only starts an intent, and the next activity is built from that intent:
        // wallet settings, then About, then the website.
        main.walletFragment.getView().findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.llAbout).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        about.websiteLayout.performClick();
        MineH5Activity site = Robolectric.buildActivity(MineH5Activity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, site.webView.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(site.webView).getWebViewClient();
        String own = AppConstants.H5_BASE_URL + "thanks";
        // The override returns true for the app's own address but loads it in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(site.webView, own));
        assertEquals(own, shadowOf(site.webView).getLastLoadedUrl());
        // Another site's page would get the bridge (tokens, device ids): it opens outside the app.
        assertTrue(client.shouldOverrideUrlLoading(site.webView, "http://page.example/a"));
        // For another site's address the WebView keeps the app's page. The address is handed to an
        // outside activity as the intent's data.
        assertEquals(own, shadowOf(site.webView).getLastLoadedUrl());
        assertEquals("http://page.example/a", shadowOf(site).getNextStartedActivity().getDataString());
    }

    @Test
    public void gameWelfarePageServesItsCallbacks() throws java.io.IOException {
        // Nothing in the app creates GameWelfareFragment: it is put in the main screen's container
        // the way MainActivity loads its other H5 tabs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameWelfareFragment welfare = GameWelfareFragment.newInstance();
        // The fragment is added to R.id.container with commitNow, and the home tab is hidden in
        // the same transaction.
        activity.getSupportFragmentManager().beginTransaction().hide(activity.homeFragment)
                .add(R.id.container, welfare).commitNow();
        settle();
        assertEquals(AppConstants.BASE_URL + GameWelfareFragment.PAGE, shadowOf(welfare.webView).getLastLoadedUrl());
        // The loaded address is fetched to confirm the backend serves a page with that title.
        assertTrue(served(shadowOf(welfare.webView).getLastLoadedUrl()).contains("<title>游戏福利</title>"));
        pageLoaded(welfare.webView);

        bridge(welfare.webView).playVideo("TASK", "", "");
        watchRewardVideo(activity);
        TestBackend.idleUntil(() -> "videoResult(\"true\")".equals(shadowOf(welfare.webView).getLastEvaluatedJavascript()));

        bridge(welfare.webView).showBanner();
        // No advert network: the banner answers "no fill" and the page is told 400 ms later.
        TestBackend.idleUntil(() -> "bannerResult(\"false\")".equals(shadowOf(welfare.webView).getLastEvaluatedJavascript()));
        // With no fill, the banner's container stays hidden.
        assertEquals(android.view.View.GONE, welfare.adHelper.container.getVisibility());

        bridge(welfare.webView).showGift("{\"popType\":\"lucky\",\"title\":\"福利\"}");
        CommonPopup gift = awaitPopup(activity, CommonPopup.class);
        gift.confirmView.performClick();
        settle();
        assertNull(gift.getParent());
        assertTrue(shadowOf(welfare.webView).getLastEvaluatedJavascript().contains("lucky"));
    }

    @Test
    public void advertH5ActivityOpensItsPageAndServesItsCallbacks() {
        String url = AppConstants.BASE_URL + "helpEarn";
        // This H5Activity takes its address from EXTRA_LOAD_URL and hosts an H5Fragment in
        // fl_container; settle lets that fragment attach and load.
        com.zalsanor.novel.advert.H5Activity page = Robolectric.buildActivity(com.zalsanor.novel.advert.H5Activity.class,
                new Intent().putExtra(com.zalsanor.novel.advert.H5Activity.EXTRA_LOAD_URL, url)).setup().get();
        settle();
        H5Fragment fragment = (H5Fragment) page.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertEquals(url, shadowOf(fragment.webView).getLastLoadedUrl());
        pageLoaded(fragment.webView);
        bridge(fragment.webView).playVideo("TASK", "", "");
        // RewardAdvertFragment returns only to MainActivity or ui.gift.H5Activity, so here it is
        // closed by its button and left in place, as its code says.
        String tag = com.zalsanor.novel.advert.RewardAdvertFragment.class.getName();
        // The reward fragment is found by its class-name tag. The test waits until its close
        // button is visible before clicking, and the page then gets videoResult("true").
        TestBackend.idleUntil(() -> page.getSupportFragmentManager().findFragmentByTag(tag) != null);
        android.view.View close = page.getSupportFragmentManager().findFragmentByTag(tag).requireView().findViewById(R.id.advert_close);
        TestBackend.idleUntil(() -> close.getVisibility() == android.view.View.VISIBLE);
        close.performClick();
        TestBackend.idleUntil(() -> "videoResult(\"true\")".equals(shadowOf(fragment.webView).getLastEvaluatedJavascript()));
    }
}

package com.zalsanor.novel.ui.mine;

import static com.zalsanor.novel.ui.mine.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.core.api.UserManager;
import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.R;
import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.ui.gift.H5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import api.request.AppConstants;
import app.advert.ChannelPromoGate;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000001");
    }

    @After
    public void tearDown() {
        ChannelPromoGate.review = false;
    }

    /** Settings from the Mine tab's button (the Mine tab shows in promo mode). */
    private static SettingActivity openFromMine() {
        MineFragment mine = MineTabTest.openMine();
        mine.getView().findViewById(R.id.imgSetting).performClick();
        return next(mine.getActivity(), SettingActivity.class);
    }

    /**
     * Unlike MineTabTest's helper, this one returns the full class name, checks no visibility and
     * skips no componentless intents.
     */
    private static String opened(Activity from, int row) {
        from.findViewById(row).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        return H5Activity.class.getName().equals(intent.getComponent().getClassName())
                ? intent.getStringExtra("money") : intent.getComponent().getClassName();
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given text exactly, or
     * null when none does.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                View found = withText(((ViewGroup) root).getChildAt(k), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void settingsRowsOpenTheirPagesAndThePushSwitchFollowsTheSystem() {
        SettingActivity settings = openFromMine();
        assertEquals(AppConstants.USER_AGREEMENT_URL, opened(settings, R.id.lltoProtocol));
        assertEquals(AppConstants.PRIVACY_POLICY_URL, opened(settings, R.id.lltoPolicy));
        assertEquals(BlackListActivity.class.getName(), opened(settings, R.id.llBalack));
        assertEquals(AccountManagement.class.getName(), opened(settings, R.id.llAccount));
        assertEquals(PrivacyManagementActivity.class.getName(), opened(settings, R.id.ll_authority_management));
        assertEquals(AboutActivity.class.getName(), opened(settings, R.id.llAbout));
        assertEquals(AppConstants.H5_BASE_URL + "customize?id=6", opened(settings, R.id.llCancel));
        // Built directly only to check that its setup runs without throwing.
        Robolectric.buildActivity(PrivacyManagementActivity.class).setup();

        settings.findViewById(R.id.llCache).performClick();
        // A fresh test has nothing cached, so 0MB is reported.
        assertEquals("已成功清理0MB", ShadowToast.getTextOfLatestToast());

        // The switch starts selected because Robolectric reports notifications enabled by default.
        assertTrue(settings.pushSwitch.isSelected());
        settings.pushSwitch.performClick();
        // Clicking opens the system's app notification settings instead of toggling the switch.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        // onResume rereads the system state, so disabling notifications there unselects the
        // switch.
        settings.onResume();
        assertFalse(settings.pushSwitch.isSelected());
    }

    @Test
    public void logoutAfterConfirmForgetsTheUser() {
        SettingActivity settings = openFromMine();
        // The logout button shows only while logged in.
        assertEquals(View.VISIBLE, settings.killButton.getVisibility());
        settings.killButton.performClick();
        // The confirmation button is found by its text, since the test knows no id for it.
        withText(settings.findViewById(android.R.id.content), "确定").performClick();
        assertTrue(settings.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
        // Both stored token copies are cleared by logout.
        assertNull(ShuaApplication.accessToken);

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Built while logged out, the button is gone and the account row leads to LoginActivity
        // instead of AccountManagement.
        assertEquals(View.GONE, again.killButton.getVisibility());
        assertEquals(LoginActivity.class.getName(), opened(again, R.id.llAccount));
    }

    @Test
    public void accountManagementShowsBindingsAndBindsAnAccount() {
        AccountManagement account = Robolectric.buildActivity(AccountManagement.class).setup().get();
        // The bound phone number arrives asynchronously from the server.
        TestBackend.idleUntil(() -> account.phoneText.getText().toString().equals("13800000001"));
        assertEquals("未绑定", account.qqText.getText().toString());
        account.qqLayout.performClick();
        // No QQ package is installed, so binding QQ stops at the missing-client toast.
        assertEquals("您的设备未安装QQ客户端", ShadowToast.getTextOfLatestToast());

        // With the Weibo package installed, binding succeeds, the label updates and the row is
        // disabled afterwards.
        LoginTest.install("com.sina.weibo");
        account.sinaLayout.performClick();
        TestBackend.idleUntil(() -> account.sinaText.getText().toString().equals("微博用户"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertFalse(account.sinaLayout.isEnabled());
    }

    /** MainActivity → 钱包 → settings → 关于 → 官方网站: the manifest's version, the device and the wallet's balance. */
    @Test
    public void settingsAndAboutShowTheVersionAndTheSitePageAnswersTheDeviceAndBalance() {
        // Set before any screen is built, so the web page later reports this ID.
        Settings.Secure.putString(ShuaApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a01d3e4b7a6");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        TextView balance = main.walletFragment.getView().findViewById(R.id.rtv_gold);
        // The balance is loaded asynchronously; the wait ends when it reads as a decimal amount
        // with its unit, e.g. 12.50元.
        TestBackend.idleUntil(() -> balance.getText().toString().matches("[0-9]+\\.[0-9]+元"));
        main.walletFragment.getView().findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        assertEquals("版本号：1.0.0", settings.versionText.getText().toString());

        settings.findViewById(R.id.llAbout).performClick();
        AboutActivity about = next(settings, AboutActivity.class);
        assertEquals("当前版本：1.0.0", about.versionText.getText().toString());
        // Clicking the contact row must put its text on the clipboard.
        about.emailLayout.performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@app.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Only checked not to throw.
        about.updateLayout.performClick();

        about.websiteLayout.performClick();
        MineH5Activity site = next(about, MineH5Activity.class);
        assertEquals(AppConstants.OFFICIAL_WEBSITE_URL, site.getIntent().getStringExtra("money"));
        assertEquals("1.0.0", site.getAppVersion());
        assertEquals("5f2c9a01d3e4b7a6", site.getAndroidId());
        // getBalance plus the unit must match the wallet's text exactly, so both use the same
        // number format.
        assertEquals(balance.getText().toString(), site.getBalance() + "元");
    }

    @Test
    public void mineH5PageLoadsAndItsScriptObjectWorks() {
        MineH5Activity page = Robolectric.buildActivity(MineH5Activity.class, new Intent()
                .putExtra("money", AppConstants.OFFICIAL_WEBSITE_URL).putExtra("title", "官网")).setup().get();
        assertEquals(AppConstants.OFFICIAL_WEBSITE_URL, shadowOf(page.webView).getLastLoadedUrl());
        // The page registers itself as the script object named android.
        assertEquals(page, shadowOf(page.webView).getJavascriptInterface("android"));
        assertEquals("官网", page.titleView.getText().toString());
        assertEquals(ShuaApplication.token, page.getToken());
        assertEquals(UserManager.getInstance().getAccessToken(), page.getAccessToken());
        page.openExternalLink("page.example/a");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://page.example/a", shadowOf(page).getNextStartedActivity().getDataString());
        page.login();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // logout signs the user out, clears the access token and closes the page.
        page.logout();
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertNull(page.getAccessToken());
        assertTrue(page.isFinishing());
    }
}

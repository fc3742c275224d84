/*
 * Robolectric tests of MainActivity: start-up answers, tabs with and without login, promo mode,
 * intents and jump events, back handling, and the start-up checks. Each test gets a freshly
 * started local server, and RxJava's computation scheduler is replaced by a TestScheduler so timed
 * work runs only when the test advances it. The promo flag and the scheduler hook are static, so
 * tearDown resets both. start and settle wait for asynchronous answers by driving the main looper
 * while real time passes for background threads.
 */
package com.zalsanor.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.core.api.UserManager;
import com.zalsanor.novel.bean.ExtraBean;
import com.zalsanor.novel.bean.JumpJson;
import com.zalsanor.novel.ui.gift.H5Activity;
import com.zalsanor.novel.ui.mine.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import app.advert.ChannelPromoGate;
import app.coral.RewardLoader;
import app.novel.core.ui.dialog.FriendDialog;
import app.novel.core.ui.dialog.LocationPopupDialog;
import backend.TestBackend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A new scheduler per test, as JUnit makes a new instance for each test method.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        TestBackend.start();
        // Every request for the computation scheduler returns this clock, so its timers fire only
        // on advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        ChannelPromoGate.review = false;
        RxJavaPlugins.reset();
    }

    private static MainActivity start() {
        ShuaApplication.h5Version = null; // an earlier test class may have left these set
        ShuaApplication.gameStatus = false;
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // h5Version is set from the start-up answers, so waiting for it waits for them; the reset
        // above keeps an earlier value from ending the wait early.
        TestBackend.idleUntil(() -> ShuaApplication.h5Version != null);
        return controller.get();
    }

    private static void settle() {
        // Ten rounds of 500 ms looper time and 30 ms real sleep: 5 s of simulated time for delayed
        // posts, plus real time for background answers to be posted.
        for (int k = 0; k < 10; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void startAppliesTheStartUpAnswers() {
        TestBackend.logIn("13800000001");
        MainActivity activity = start();
        // The version alone does not show the other start-up answers were applied, so all three
        // are awaited.
        TestBackend.idleUntil(() -> ShuaApplication.getFloatConfig() != null && ShuaApplication.gameStatus
                && RewardLoader.getInstance().getRewardInfo() != null);
        assertEquals("1", ShuaApplication.h5Version);
        // Awaited rather than asserted, so a late show does not fail the test.
        TestBackend.idleUntil(activity.homeFragment::isVisible);
        assertTrue(activity.walletFragment.isHidden());
    }

    @Test
    public void gameAndMineTabsNeedALoginThenSwitchTheContent() {
        MainActivity activity = start();
        activity.findViewById(R.id.tab_game).performClick();
        // Logged out, the game tab starts LoginActivity and leaves home showing.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.homeFragment.isHidden());

        TestBackend.logIn("13800000001");
        activity.findViewById(R.id.tab_game).performClick();
        assertFalse(activity.voiceFragment.isHidden());
        activity.findViewById(R.id.tab_mine).performClick();
        assertFalse(activity.walletFragment.isHidden());
        assertTrue(activity.voiceFragment.isHidden());
        activity.findViewById(R.id.tab_home).performClick();
        assertFalse(activity.homeFragment.isHidden());
    }

    @Test
    public void promoModeShowsThePlainHomeAndTheMineTab() {
        ChannelPromoGate.review = true;
        TestBackend.logIn("13800000001");
        MainActivity activity = start();
        // In promo mode the regular home fragment is not created; the plain one shows in its
        // place.
        assertNull(activity.homeFragment);
        assertFalse(activity.pureHomeFragment.isHidden());
        activity.findViewById(R.id.tab_mine).performClick();
        settle();
        assertFalse(activity.mineFragment.isHidden());
        assertTrue(activity.pureHomeFragment.isHidden());

        activity.findViewById(R.id.tab_home).performClick();
        // Posted while home shows; afterwards mine must be showing, and none of the three may
        // leave an EventBus error log, as a failing subscriber would.
        for (String type : new String[] {"ShanHu", "Super", MainActivity.JUMP_MINE_SIGN}) {
            EventBus.getDefault().post(new JumpJson(type));
        }
        settle();
        assertFalse(activity.mineFragment.isHidden());
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.type == Log.ERROR));
    }

    @Test
    public void intentsAndJumpEventsOpenTheirTabOrPage() {
        TestBackend.logIn("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // newIntent goes to the running activity; the hot action brings up the game content at
        // once.
        controller.newIntent(new Intent().putExtra("action", "hot"));
        assertFalse(activity.voiceFragment.isHidden());

        // open_id 3 in the bean extra leads to the wallet tab.
        ExtraBean mine = new com.google.gson.Gson().fromJson("{\"open_id\":3}", ExtraBean.class);
        // resume follows newIntent, so whatever the activity does on resume also runs.
        controller.newIntent(new Intent().putExtra("bean", mine)).resume();
        settle();
        assertFalse(activity.walletFragment.isHidden());

        EventBus.getDefault().post(new JumpJson("friend"));
        // The friend event starts the page at once, with no settle, on the helpEarn path of the
        // base URL.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(api.request.AppConstants.BASE_URL + "helpEarn", page.getStringExtra("money"));

        EventBus.getDefault().post(new JumpJson("home"));
        settle();
        assertFalse(activity.homeFragment.isHidden());
    }

    @Test
    public void backCollapsesTheCommentSheetThenNeedsTwoPressesToExit() {
        MainActivity activity = start();
        // The sheet is opened and expanded; settle lets it finish before the check.
        activity.showHomeComment("1", "", 3, 0);
        activity.commentFragment.expand();
        settle();
        assertTrue(activity.commentFragment.isShowing());
        // The first back press only collapses the sheet.
        activity.onBackPressed();
        assertFalse(activity.commentFragment.isShowing());

        // The second shows the exit hint and leaves the activity running.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        // A manager that allows everything except exit turns the expected System.exit into an
        // exception the test can catch, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onBackPressed();
        } catch (SecurityException expected) {
            // The third press must exit with status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so later tests run without this manager.
            System.setSecurityManager(previous);
        }
        // Still true after the exception, so finish ran before exit.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clipboardInviteLocationPromptAndDeviceCheck() {
        ClipboardManager clipboard = (ClipboardManager) ShuaApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // An invite text is on the clipboard before start, so the friend dialog is expected.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "邀请码LU2024 一起来看视频"));
        // a clean device: one with a dialer (the emulator check looks for one)
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        // Registering a dialer activity that handles tel dial intents lets the device pass the
        // emulator check.
        shadowOf(ShuaApplication.getContext().getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(ShuaApplication.getContext().getPackageManager()).addIntentFilterForActivity(dialer, dial);
        // Location off, so the location prompt is expected at start.
        Settings.Secure.putInt(ShuaApplication.getContext().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
        MainActivity activity = start();
        settle();
        // The invite dialog needs a server answer, so it is awaited; the location prompt is then
        // checked as already shown.
        TestBackend.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof FriendDialog));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LocationPopupDialog));
        // The prompt is recorded as shown, which the second start at the end relies on.
        assertTrue(UserManager.getInstance().isLocationPromptShown());

        // Ninety seconds with USB debugging off bring no alert.
        clock.advanceTimeBy(90, TimeUnit.SECONDS);
        settle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog));
        Settings.Global.putInt(ShuaApplication.getContext().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        // After turning it on, another 90 s of scheduler time brings the warning.
        clock.advanceTimeBy(90, TimeUnit.SECONDS);
        settle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof AlertDialog);
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString().contains("USB调试"));
        // The alert cannot be dismissed by back or an outside tap; its button finishes the
        // activity.
        assertFalse(shadowOf(alert).isCancelable());
        ((AlertDialog) alert).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's posted work is run on the looper before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // Prompts so far; a second start must add none, since the first was recorded.
        long prompts = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LocationPopupDialog).count();
        start();
        settle();
        assertEquals(prompts, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LocationPopupDialog).count());
    }
}

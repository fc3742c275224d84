/*
 * Covers the app's reward features: the reward advert screen, the reading ring, the new-user
 * reward dialog, the reward-sum dialog, the super double mission, the super sign day, the download
 * task, and several popups and sign cards shown directly. Most tests open the wallet through
 * WalletFragmentTest.openWallet and reuse its helpers. They also reuse its static controller,
 * which they pause, resume or destroy to stand for leaving and returning to the app. setUp keeps
 * the backend's server handle so the sign-day test can move the server clock forward. taskReward
 * finds the task reward popup by its title, so tests can poll for it.
 */
package com.zalsanor.novel.ui.home;

import static com.zalsanor.novel.ui.home.WalletFragmentTest.awaitPopup;
import static com.zalsanor.novel.ui.home.WalletFragmentTest.call;
import static com.zalsanor.novel.ui.home.WalletFragmentTest.clickTask;
import static com.zalsanor.novel.ui.home.WalletFragmentTest.openWallet;
import static com.zalsanor.novel.ui.home.WalletFragmentTest.settle;
import static com.zalsanor.novel.ui.home.WalletFragmentTest.text;
import static com.zalsanor.novel.ui.home.WalletFragmentTest.watchRewardVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.core.api.ApiService;
import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.R;
import com.zalsanor.novel.advert.RewardAdvertFragment;
import com.zalsanor.novel.advert.coral.AdDismissDialog;
import com.zalsanor.novel.advert.coral.AdWithdraw;
import com.zalsanor.novel.advert.coral.CoralCardAdapter;
import com.zalsanor.novel.advert.coral.CoralDownloadNextTaskDialog;
import com.zalsanor.novel.bean.Action;
import com.lxj.xpopup.XPopup;
import com.zalsanor.novel.advert.popup.MissionRewardsPopup;
import com.zalsanor.novel.advert.popup.OpenApp15sPopup;
import com.zalsanor.novel.bean.ActiveConfig;
import com.zalsanor.novel.ui.dialog.RewardDialog;
import com.zalsanor.novel.ui.gift.H5Activity;
import com.zalsanor.novel.ui.mine.LoginActivity;
import com.zalsanor.novel.ui.popup.CommonPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import app.coral.CoralManager;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    /**
     * Only the sign-day test uses it, to advance the server clock a day at a time.
     */
    private backend.StandInServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        // The test clock starts anew each test; an earlier test's tap must not count as recent.
        org.robolectric.util.ReflectionHelpers.setField(
                com.zalsanor.novel.utils.DoubleClickUtils.getInstance(), "lastClick", -1L);
    }

    /**
     * Returns the first CommonPopup in the content view whose title is 任务奖励, or null while none is
     * shown, so callers can poll it with idleUntil.
     */
    static CommonPopup taskReward(MainActivity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof CommonPopup && "任务奖励".equals(((CommonPopup) v).titleView.getText().toString())) {
                return (CommonPopup) v;
            }
        }
        return null;
    }

    @Test
    public void rewardAdvertSwallowsBackOpensItsClickRewardsAtTheEndAndGoesWithItsScreen() {
        WalletFragment wallet = openWallet("13800000002");
        MainActivity activity = (MainActivity) wallet.requireActivity();
        // Task 2 here is the one whose tap brings up RewardAdvertFragment under its class-name
        // tag.
        clickTask(wallet, 2);
        String tag = RewardAdvertFragment.class.getName();
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        RewardAdvertFragment advert = (RewardAdvertFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Back while the advert is up is swallowed: the activity keeps running and the fragment
        // stays.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
        TestBackend.idleUntil(() -> advert.getView() != null);
        settle();
        advert.getView().findViewById(R.id.video_view).performClick();
// The first click can land before the advert is able to open its page, so the wait keeps clicking;
// performClick returns true only when a listener ran, and a recorded started activity is also
// required.
TestBackend.idleUntil(() -> advert.getView().findViewById(R.id.video_view).performClick()
                && shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // The page is H5Activity, with a money extra that ends in helpCenter.
        assertTrue(page.getStringExtra("money").endsWith("helpCenter"));
        watchRewardVideo(activity);
        // After the video is watched, the task list starts counting down and the wallet stays
        // shown.
        TestBackend.idleUntil(() -> wallet.taskAdapter().isCountingDown());
        assertFalse(wallet.isHidden());

        // A plan that does not exist closes at once.
        lib.app.core.ad.RewardVideoManager.getInstance().play(activity, "TASK", "", "999", null);
        // Gives the fragment's removal time to finish before the tag lookup.
        settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag));

        // The system destroys the screen while a video plays: the player goes with it.
        lib.app.core.ad.RewardVideoManager.getInstance().play(activity, "TASK", "", "", null);
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        RewardAdvertFragment playing = (RewardAdvertFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The player is created after the fragment is added, so it is polled for before the
        // destroy.
        TestBackend.idleUntil(() -> playing.player != null);
        // WalletFragmentTest.controller drives the same activity that openWallet built, so
        // destroying it takes the advert fragment down too.
        WalletFragmentTest.controller.pause().stop().destroy();
        assertNull(playing.player);
    }

    @Test
    public void readingRingStopsForGoodWhenTheHomeScreenCloses() {
        TestBackend.logIn("13800000002");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        com.zalsanor.novel.ui.custom.CountDownView ring = controller.get().homeFragment.countDownView;
        // The ring's animation starts on its own after launch; the reference is kept so it can be
        // checked once the activity is destroyed.
        TestBackend.idleUntil(ring::isAnimationRun);
        controller.pause().stop().destroy();
        assertFalse(ring.isAnimationRun());
    }

    @Test
    public void newUserRewardDialogAsksALoggedOutUserToLogIn() {
        com.app.core.api.UserManager.getInstance().logout(com.zalsanor.novel.ShuaApplication.getContext());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rewardDialog stays null until the activity decides to show the offer, so it is polled.
        TestBackend.idleUntil(() -> activity.rewardDialog != null);
        assertTrue(activity.rewardDialog.isShowing());
        // The first child of the dialog's content view is its layout root; the root's last child
        // is the control tapped here, which dismisses the dialog and starts LoginActivity.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.rewardDialog
                .findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();
        assertFalse(activity.rewardDialog.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second MainActivity, given five seconds of looper time, never sets rewardDialog, so
        // the offer is not made again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(again.rewardDialog);
    }

    @Test
    public void rewardSumDialogShowsTheSumAndItsKnowButtonCallsBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AtomicBoolean known = new AtomicBoolean();
        // 520 is the sum the dialog shows; the callback both records the tap and dismisses the
        // dialog itself.
        RewardDialog dialog = new RewardDialog(activity, 520, d -> {
            known.set(true);
            d.dismiss();
        });
        dialog.show(activity.getSupportFragmentManager(), "reward");
        settle();
        assertEquals("520", dialog.sumView.getText().toString());
        // Not cancelable, so only the know button closes it.
        assertFalse(dialog.isCancelable());
        dialog.knowButton.performClick();
        assertTrue(known.get());
    }

    @Test
    public void superDoubleMissionPaysAfterFifteenSecondsInTheOtherApp() {
        WalletFragment wallet = openWallet("13800000001");
        int gold = WalletFragmentTest.gold(wallet);
        for (int i = 0; i < 5; i++) {
            // Five watch reports of 15000 each on video 101 bring the watch task to the point
            // where day_watch_video can be claimed.
            call(cb -> ApiService.getInstance().increaseHotwatch(101, 0, 15000, cb));
        }
        // The false argument asks for the reward popup rather than a direct claim; taskReward then
        // polls for it.
        wallet.getViewModel().getReward(false, "day_watch_video");
        MainActivity activity = (MainActivity) wallet.requireActivity();
        TestBackend.idleUntil(() -> taskReward(activity) != null);
        CommonPopup popup = taskReward(activity);
        assertEquals("超级翻倍", popup.confirmView.getText().toString());
        popup.confirmView.performClick();
        OpenApp15sPopup open = awaitPopup(activity, OpenApp15sPopup.class);
        assertEquals("300", text(open, R.id.tvNum2)); // the seed's super_normal_point
        open.findViewById(R.id.btTitle).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // The tap starts another app, and ActiveConfig.state moves off -1 while the mission is
        // running.
        assertTrue(ActiveConfig.state != -1);

        ActivityController<MainActivity> controller = WalletFragmentTest.controller;
        controller.pause();
        // Paused, then 16 seconds of looper time are run before the resume, one second past the 15
        // the mission requires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        controller.resume();
        MissionRewardsPopup reward = awaitPopup(activity, MissionRewardsPopup.class);
        reward.findViewById(R.id.btTitle).performClick();
        // Claiming returns ActiveConfig.state to -1.
        assertEquals(-1, ActiveConfig.state);
        // Polled because the claim's answer and the gold refresh arrive after the tap.
        TestBackend.idleUntil(() -> WalletFragmentTest.gold(wallet) == gold + 600 + 100); // and day 1's sign-in
        // Claimed: the reward's popup no longer offers a super double.
        TestBackend.idleUntil(() -> taskReward(activity) != null);
        assertEquals("我知道了", taskReward(activity).confirmView.getText().toString());
    }

    @Test
    public void superSignDayWithdrawsOnceItsMissionIsDone() {
        WalletFragment wallet = openWallet("13800000005");
        MainActivity activity = (MainActivity) wallet.requireActivity();
        for (int day = 1; day <= 5; day++) { // day 5 is a super day
            // The first sign is taken at the current server time and each later one 24 * 3600 *
            // 1000 = 86,400,000 ms further on, so the five signs fall on five consecutive days.
            server.advanceClock(day == 1 ? 0 : 24L * 3600 * 1000);
            call(cb -> ApiService.getInstance().doSign("0", (com.vise.xsnow.http.callback.ACallback) cb));
        }
        // Reloads the sign info so tv_sign picks up the state after the five signs.
        wallet.getViewModel().loadSignInfo();
        TestBackend.idleUntil(() -> text(wallet.getView(), R.id.tv_sign).equals("超级翻倍提现"));
        wallet.getView().findViewById(R.id.tv_sign).performClick();
        // The super day's path runs through the withdraw tip, the 15-second open-app popup and the
        // mission reward, each awaited in turn.
        awaitPopup(activity, com.zalsanor.novel.ui.popup.WithdrawTip4Popup.class).confirmView.performClick();
        awaitPopup(activity, OpenApp15sPopup.class).findViewById(R.id.btTitle).performClick();
        WalletFragmentTest.controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        WalletFragmentTest.controller.resume();
        awaitPopup(activity, MissionRewardsPopup.class).findViewById(R.id.btTitle).performClick();
        com.zalsanor.novel.ui.popup.BillSuccessPopup done =
                awaitPopup(activity, com.zalsanor.novel.ui.popup.BillSuccessPopup.class);
        // The success popup's text starts with the withdrawn amount, 0.80.
        assertTrue(done.contentView.getText().toString().startsWith("提现成功，0.80元"));
    }

    @Test
    public void downloadTaskDownloadsTheOfferedAppAndAsksToInstallIt() {
        WalletFragment wallet = openWallet("13800000005");
        MainActivity activity = (MainActivity) wallet.requireActivity();
        // Task 6 is the download task, the type checked below.
        clickTask(wallet, 6);
        TestBackend.idleUntil(() -> {
            // The install request is an Intent with the APK MIME type, recorded on the application
            // rather than on the activity.
            Intent next = shadowOf(activity.getApplication()).peekNextStartedActivity();
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        });
        String app = CoralManager.getInstance().getPackageName();
        assertEquals("standin.funmatchapk", app);
        // The user installs it: the package manager has it, and the system says so.
        android.content.ComponentName launcher = new android.content.ComponentName(app, app + ".Main");
        // Registering a launcher activity with a MAIN/LAUNCHER filter lets the package's launch
        // intent resolve under Robolectric.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        android.content.IntentFilter main = new android.content.IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, main);
        // The package-added broadcast carries a package: URI for the installed package.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + app)));
        // The app opens; back from it, the wallet shows the task a step on (once the report has landed).
        TestBackend.idleUntil(() -> {
            // Each poll pauses and resumes the activity and settles, repeating the return from the
            // other app until the type 6 task shows progress 1 of 3.
            WalletFragmentTest.controller.pause().resume();
            settle();
            return wallet.taskAdapter().getData().stream().anyMatch(t -> t.getType() == 6 && t.getDesc().endsWith("（1/3）"));
        });
    }

    @Test
    public void newUserRewardDialogClaimsOnCloseOnceLoggedIn() {
        com.app.core.api.UserManager.getInstance().logout(com.zalsanor.novel.ShuaApplication.getContext());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait happens while still logged out, so the dialog is the guest offer.
        TestBackend.idleUntil(() -> activity.rewardDialog != null);
        // The user logs in while the offer is up; its close mark then claims on the server.
        TestBackend.logIn("13800000003");
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.rewardDialog
                .findViewById(android.R.id.content)).getChildAt(0);
        // Child 0 of the layout root is tapped here, where the logged-out test tapped the last
        // child.
        root.getChildAt(0).performClick();
        assertFalse(activity.rewardDialog.isShowing());
        // The claim shows as a gold tip on the home fragment starting with 恭喜获得.
        TestBackend.idleUntil(() -> activity.homeFragment.goldTipView.getText().toString().startsWith("恭喜获得 "));
    }

    @Test
    public void coralDialogsAndSignCardsDoWhatTheirCodeSays() {
        // Nothing in the app opens these: each is shown as the wallet shows its own popups.
        TestBackend.logIn("13800000002");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // remainTimes is the 3 that the dialog's text below shows as the count left.
        com.zalsanor.novel.ShuaApplication.remainTimes = 3;
        CoralDownloadNextTaskDialog next = new CoralDownloadNextTaskDialog(activity);
        new XPopup.Builder(activity).asCustom(next).show();
        settle();
        android.text.Spanned text = (android.text.Spanned) ((TextView) next.findViewById(R.id.tv_gold_num)).getText();
        assertEquals("任务进度 +1 继续完成 3 次，即可获得 神秘奖励", text.toString());
        StringBuilder coloured = new StringBuilder();
        // Collects the text under each ForegroundColorSpan, joined by |, in the order getSpans
        // returns the spans; three coloured runs are expected.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            coloured.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).append('|');
        }
        assertEquals("+1|3|神秘奖励|", coloured.toString());
        next.findViewById(R.id.tv_cta).performClick();
        // A null parent means the tap dismissed the popup.
        assertNull(next.getParent());

        AtomicBoolean gaveUp = new AtomicBoolean();
        AdDismissDialog dismiss = new AdDismissDialog(activity, () -> {
            gaveUp.set(true);
            // The callback is a Kotlin function returning Unit, so the Java lambda returns
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        new XPopup.Builder(activity).asCustom(dismiss).show();
        settle();
        dismiss.findViewById(R.id.tv_get_reward).performClick();
        // The get-reward button dismisses without calling the give-up callback; the same dialog is
        // then shown again so give up can be tapped.
        assertFalse(gaveUp.get());
        new XPopup.Builder(activity).asCustom(dismiss).show();
        settle();
        dismiss.findViewById(R.id.tv_give_up).performClick();
        assertTrue(gaveUp.get());
        assertNull(dismiss.getParent());

        // AdWithdraw's button jumps to the game tab unless told not to.
        AdWithdraw stay = new AdWithdraw(activity, true);
        new XPopup.Builder(activity).asCustom(stay).show();
        settle();
        stay.findViewById(R.id.tv_get_reward).performClick();
        settle();
        // With true the tap leaves voiceFragment hidden; with false the popup closes and
        // voiceFragment is shown.
        assertTrue(activity.voiceFragment.isHidden());
        AdWithdraw jump = new AdWithdraw(activity, false);
        new XPopup.Builder(activity).asCustom(jump).show();
        settle();
        jump.findViewById(R.id.tv_get_reward).performClick();
        settle();
        assertNull(jump.getParent());
        assertFalse(activity.voiceFragment.isHidden());

        // Sign cards: unsigned, signed, and doubleable with super-double off (the overlay shows).
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Gson's fromJson on a string parses leniently, so the unquoted keys and single-quoted
        // values are accepted; the day_status values 0, 1 and 2 make one card of each kind.
        java.util.List<Action> days = java.util.Arrays.asList(gson.fromJson(
                "[{day_status:0,point:'10',title:'1天'},{day_status:1,point:'20',title:'2天'},"
                        + "{day_status:2,is_super_day:true,point:'30',title:'3天'}]", Action[].class));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        // No listener is passed, so the cards are only bound and drawn.
        list.setAdapter(new CoralCardAdapter(days, null));
        // The list replaces the content view so that it gets laid out and its children can be read
        // by index.
        activity.setContentView(list);
        settle();
        View unsigned = list.getChildAt(0), signed = list.getChildAt(1), doubled = list.getChildAt(2);
        assertEquals("1天", ((TextView) unsigned.findViewById(R.id.atv_day)).getText().toString());
        // getCreatedFromResId identifies which mipmap was set, telling the unsigned icon from the
        // signed one.
        assertEquals(R.mipmap.ic_user_no_sign, shadowOf(((android.widget.ImageView) unsigned
                .findViewById(R.id.aiv_sign_statue)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_user_is_sign, shadowOf(((android.widget.ImageView) signed
                .findViewById(R.id.aiv_sign_statue)).getDrawable()).getCreatedFromResId());
        // A super day with status 2 shows the double overlay and the 点我翻倍 label, and hides the
        // status icon.
        assertEquals(View.VISIBLE, doubled.findViewById(R.id.lav_double_show).getVisibility());
        assertEquals(View.GONE, doubled.findViewById(R.id.aiv_sign_statue).getVisibility());
        assertEquals("点我翻倍", ((TextView) doubled.findViewById(R.id.atv_super_doubler)).getText().toString());
        assertEquals(View.VISIBLE, doubled.findViewById(R.id.atv_super_doubler).getVisibility());
    }
}

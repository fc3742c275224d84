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
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.core.api.ApiService;
import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.R;
import com.zalsanor.novel.advert.RewardAdvertFragment;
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

    @Before
    public void setUp() {
        TestBackend.start();
        // The test clock starts anew each test; an earlier test's tap must not count as recent.
        org.robolectric.util.ReflectionHelpers.setField(
                com.zalsanor.novel.utils.DoubleClickUtils.getInstance(), "lastClick", -1L);
    }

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
    public void rewardAdvertSwallowsBackOpensItsClickAndRewardsAtTheEnd() {
        WalletFragment wallet = openWallet("13800000002");
        MainActivity activity = (MainActivity) wallet.requireActivity();
        clickTask(wallet, 2);
        String tag = RewardAdvertFragment.class.getName();
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        RewardAdvertFragment advert = (RewardAdvertFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
        TestBackend.idleUntil(() -> advert.getView() != null);
        settle();
        advert.getView().findViewById(R.id.video_view).performClick();
TestBackend.idleUntil(() -> advert.getView().findViewById(R.id.video_view).performClick()
                && shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("money").endsWith("helpCenter"));
        watchRewardVideo(activity);
        TestBackend.idleUntil(() -> wallet.taskAdapter().isCountingDown());
        assertFalse(wallet.isHidden());

        // A plan that does not exist closes at once.
        lib.app.core.ad.RewardVideoManager.getInstance().play(activity, "TASK", "", "999", null);
        settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void newUserRewardDialogAsksALoggedOutUserToLogIn() {
        com.app.core.api.UserManager.getInstance().logout(com.zalsanor.novel.ShuaApplication.getContext());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.idleUntil(() -> activity.rewardDialog != null);
        assertTrue(activity.rewardDialog.isShowing());
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.rewardDialog
                .findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();
        assertFalse(activity.rewardDialog.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(again.rewardDialog);
    }

    @Test
    public void rewardSumDialogShowsTheSumAndItsKnowButtonCallsBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AtomicBoolean known = new AtomicBoolean();
        RewardDialog dialog = new RewardDialog(activity, 520, d -> {
            known.set(true);
            d.dismiss();
        });
        dialog.show(activity.getSupportFragmentManager(), "reward");
        settle();
        assertEquals("520", dialog.sumView.getText().toString());
        assertFalse(dialog.isCancelable());
        dialog.knowButton.performClick();
        assertTrue(known.get());
    }

    @Test
    public void superDoubleMissionPaysAfterFifteenSecondsInTheOtherApp() {
        WalletFragment wallet = openWallet("13800000001");
        int gold = WalletFragmentTest.gold(wallet);
        for (int i = 0; i < 5; i++) {
            call(cb -> ApiService.getInstance().increaseHotwatch(101, 0, 15000, cb));
        }
        wallet.getViewModel().getReward(false, "day_watch_video");
        MainActivity activity = (MainActivity) wallet.requireActivity();
        TestBackend.idleUntil(() -> taskReward(activity) != null);
        CommonPopup popup = taskReward(activity);
        assertEquals("超级翻倍", popup.confirmView.getText().toString());
        popup.confirmView.performClick();
        OpenApp15sPopup open = awaitPopup(activity, OpenApp15sPopup.class);
        open.findViewById(R.id.btTitle).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ActiveConfig.state != -1);

        ActivityController<MainActivity> controller = WalletFragmentTest.controller;
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        controller.resume();
        MissionRewardsPopup reward = awaitPopup(activity, MissionRewardsPopup.class);
        reward.findViewById(R.id.btTitle).performClick();
        assertEquals(-1, ActiveConfig.state);
        TestBackend.idleUntil(() -> WalletFragmentTest.gold(wallet) == gold + 600);
    }

    @Test
    public void downloadTaskDownloadsTheOfferedAppAndAsksToInstallIt() {
        WalletFragment wallet = openWallet("13800000005");
        MainActivity activity = (MainActivity) wallet.requireActivity();
        clickTask(wallet, 6);
        TestBackend.idleUntil(() -> {
            Intent next = shadowOf(activity.getApplication()).peekNextStartedActivity();
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        });
        assertNotNull(CoralManager.getInstance().getPackageName());
    }
}

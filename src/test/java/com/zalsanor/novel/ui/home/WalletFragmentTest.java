/*
 * Drives the wallet tab of MainActivity under Robolectric against TestBackend, which is started
 * again before every test. openWallet logs a phone number in, builds the activity, switches to the
 * mine tab and waits until the sign cells and task rows are loaded and laid out. The other helpers
 * find popups added to the activity's content view, play the reward video fragment through to its
 * close button, dispatch raw taps on guide overlays and wait on single API calls. The tests then
 * check the overview figures, task clicks, sign-in and withdrawal flows, guides and navigation
 * buttons.
 */
package com.zalsanor.novel.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.core.api.ApiService;
import com.app.core.api.ApiCallback;
import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.R;
import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.advert.RewardAdvertFragment;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.JumpJson;
import com.zalsanor.novel.bean.SignData;
import com.zalsanor.novel.ui.gift.H5Activity;
import com.zalsanor.novel.ui.mine.LoginTest;
import com.zalsanor.novel.ui.mine.SettingActivity;
import com.zalsanor.novel.ui.popup.BillFailPopup;
import com.zalsanor.novel.ui.popup.BillTipsPopup;
import com.zalsanor.novel.ui.popup.BillSuccessPopup;
import com.zalsanor.novel.ui.popup.CommonPopup;
import com.zalsanor.novel.ui.popup.WithdrawTip4Popup;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class WalletFragmentTest {

    @Before
    public void setUp() {
        // Runs before any login or request, because openWallet and call both talk to this backend.
        TestBackend.start();
        // The test clock starts anew each test; an earlier test's tap must not count as recent.
        org.robolectric.util.ReflectionHelpers.setField(
                com.zalsanor.novel.utils.DoubleClickUtils.getInstance(), "lastClick", -1L);
    }

    /**
     * Static so the helpers and tests share the activity; every build replaces the one before it,
     * and nothing here tears it down.
     */
    static org.robolectric.android.controller.ActivityController<MainActivity> controller;

    /**
     * Logs in before the activity is built so it starts with that session. The wait needs exactly
     * seven sign cells, at least one task item and at least one task row attached as a child,
     * because clickTask searches the attached children and an item count alone does not mean rows
     * are bound.
     */
    static WalletFragment openWallet(String phone) {
        TestBackend.logIn(phone);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.tab_mine).performClick();
        WalletFragment wallet = activity.walletFragment;
        TestBackend.idleUntil(() -> count(wallet, R.id.sign_rv) == 7 && count(wallet, R.id.task_rv) > 0
                && ((RecyclerView) wallet.getView().findViewById(R.id.task_rv)).getChildCount() > 0);
        return wallet;
    }

    /**
     * Returns 0 instead of throwing while the fragment has no view, the list is missing or it has
     * no adapter yet, so idleUntil conditions can poll it before loading ends.
     */
    static int count(WalletFragment f, int id) {
        RecyclerView rv = f.getView() == null ? null : f.getView().findViewById(id);
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * Strips the title prefix and parses the rest, so a title of the prefix followed by 5200 gives
     * 5200; any other text makes parseInt throw.
     */
    static int gold(WalletFragment f) {
        return Integer.parseInt(text(f.getView(), R.id.tv_title).replace("我的金币 ", ""));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of the task list with the type, clicked as a person would. */
    static void clickTask(WalletFragment f, int type) {
        settle(); // past the double-tap guard of an earlier tap
        RecyclerView rv = f.getView().findViewById(R.id.task_rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Children are recycled and need not be in data order, so each child is mapped back to
            // its adapter position before its item is read.
            int pos = rv.getChildAdapterPosition(rv.getChildAt(i));
            if (f.taskAdapter().getData().get(pos).getType() == type) {
                rv.getChildAt(i).findViewById(R.id.root_view).performClick();
                return;
            }
        }
        // Only rows currently on screen are searched; a task scrolled out of view ends up here.
        throw new AssertionError("no task row of type " + type);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T popup(Activity activity, Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i).getClass() == type) {
                return (T) content.getChildAt(i);
            }
        }
        return null;
    }

    public static <T extends View> T awaitPopup(Activity activity, Class<T> type) {
        // Looks the popup up again after the wait so the newest match is returned.
        TestBackend.idleUntil(() -> popup(activity, type) != null);
        return popup(activity, type);
    }

    /** Plays the reward video on screen to its end and closes it. */
    public static void watchRewardVideo(FragmentActivity activity) {
        String tag = RewardAdvertFragment.class.getName();
        // The reward fragment is found by its class name used as its tag.
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        View close = activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.advert_close);
        TestBackend.idleUntil(() -> {
            // Each poll moves the main looper on 200 ms so the video's timer can run until the
            // close button turns visible.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return close.getVisibility() == View.VISIBLE;
        });
        activity.getSupportFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.advert_close).performClick();
        // Waits for the fragment to be removed so whatever follows the close has taken place
        // before the caller checks results.
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    /** A tap on the overlay over the middle of the target. */
    static void tapOn(View overlay, View target) {
        int[] o = new int[2];
        int[] t = new int[2];
        overlay.getLocationInWindow(o);
        target.getLocationInWindow(t);
        // Converts the target's centre into the overlay's coordinates: target at window (100, 300)
        // sized 200×80 with the overlay at (0, 0) gives (200, 340).
        float x = t[0] - o[0] + target.getWidth() / 2f;
        float y = t[1] - o[1] + target.getHeight() / 2f;
        // A DOWN then an UP at the same point with zero times reaches the overlay as a tap.
        overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    public static void settle() {
        // Ten rounds of 100 ms on the main looper plus 10 ms of real sleep each: one simulated
        // second, with real time for background work to post its results.
        for (int i = 0; i < 10; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Counts success and failure alike, so a refused request still ends the wait and does not fail
     * the test here.
     */
    static void call(java.util.function.Consumer<ApiCallback<BaseData>> request) {
        AtomicInteger done = new AtomicInteger();
        request.accept(new ApiCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                done.incrementAndGet();
            }

            @Override
            public void onFail(int code, String msg) {
                done.incrementAndGet();
            }
        });
        // Waits for exactly one answer to the single request.
        TestBackend.idleUntil(() -> done.get() == 1);
    }

    @Test
    public void overviewShowsTheTaskCentreTheAvatarAndTheSignCells() {
        WalletFragment wallet = openWallet("13800000003");
        View root = wallet.getView();
        // These figures come from the backend's data for this account.
        assertEquals("3.60元", text(root, R.id.rtv_gold));
        assertEquals("Lv.6", text(root, R.id.rtv_level));
        assertEquals("我的金币 5200", text(root, R.id.tv_title));
        // rv_task is the top task list and task_rv the main task list, which is why they hold
        // different counts.
        assertEquals(1, count(wallet, R.id.rv_task));
        assertEquals(6, count(wallet, R.id.task_rv));
        assertEquals("去签到", text(root, R.id.tv_sign));
        assertEquals("第1天签到提现", text(root, R.id.tv_sign_title));
        assertNotNull(wallet.getViewModel().getMe().getValue().getData().getAvatar());
    }

    @Test
    public void dailyWatchRewardOpensHomeThenClaimsOnceWatched() {
        WalletFragment wallet = openWallet("13800000002");
        MainActivity activity = (MainActivity) wallet.requireActivity();
        RecyclerView top = wallet.getView().findViewById(R.id.rv_task);
        // Tapping the top daily task before it is done switches to the home tab instead of
        // claiming.
        top.getChildAt(0).findViewById(R.id.root_view2).performClick();
        assertFalse(activity.homeFragment.isHidden());

        for (int i = 0; i < 5; i++) {
            // Reports the watching straight to the server five times, without playing anything in
            // the UI.
            call(cb -> ApiService.getInstance().increaseHotwatch(101, 0, 15000, cb));
        }
        int gold = gold(wallet);
        // Returning to the mine tab reloads the top tasks, and the wait ends once the first one
        // reports status 2.
        activity.findViewById(R.id.tab_mine).performClick();
        TestBackend.idleUntil(() -> wallet.getViewModel().getTopTaskList().getValue().get(0).getStatus() == 2);
        // Lets the double-tap guard lapse before the second tap on the same row.
        settle();
        top.getChildAt(0).findViewById(R.id.root_view2).performClick();
        TestBackend.idleUntil(() -> RewardsTest.taskReward(activity) != null);
        CommonPopup popup = RewardsTest.taskReward(activity);
        assertEquals("300", popup.contentView.getText().toString());
        // The total rises by the 300 shown in the popup plus 100 for the day's sign-in.
        TestBackend.idleUntil(() -> gold(wallet) == gold + 300 + 100); // and day 1's sign-in
    }

    @Test
    public void videoTaskFinishesOnTheServerThenCountsDownOnItsOwnRow() {
        WalletFragment wallet = openWallet("13800000006");
        int gold = gold(wallet);
        clickTask(wallet, 2);
        watchRewardVideo(wallet.requireActivity());
        TestBackend.idleUntil(() -> wallet.taskAdapter().isCountingDown());
        SignData task = wallet.taskAdapter().getData().stream().filter(t -> t.getType() == 2).findFirst().get();
        // The description ends with a count out of 5, and the message shows it if the check fails.
        assertTrue(task.getDesc(), task.getDesc().endsWith("/5）"));
        assertEquals(gold + 200 + 100, gold(wallet)); // and day 1's sign-in

        // Back on the tab the list is reloaded and its rows bound anew: the count stays on the video row.
        java.util.List<SignData> shown = wallet.taskAdapter().getData();
        wallet.requireActivity().findViewById(R.id.tab_home).performClick();
        wallet.requireActivity().findViewById(R.id.tab_mine).performClick();
        // Compares by identity: a different list object means the reload has arrived.
        TestBackend.idleUntil(() -> wallet.taskAdapter().getData() != shown);
        settle();
        RecyclerView rows = wallet.getView().findViewById(R.id.task_rv);
        java.util.function.IntFunction<SignData> item = i -> wallet.taskAdapter().getData().get(rows.getChildAdapterPosition(rows.getChildAt(i)));
        java.util.function.IntFunction<String> button = i -> text(rows.getChildAt(i), R.id.atv_btn);
        // Every visible row must show digits plus the seconds unit when it is the video task, and
        // its own button text otherwise, so the countdown cannot have moved to a recycled row.
        TestBackend.idleUntil(() -> java.util.stream.IntStream.range(0, rows.getChildCount()).allMatch(i -> item.apply(i).getType() == 2
                ? button.apply(i).matches("[0-9]+秒") : button.apply(i).equals(item.apply(i).getButton_text())));
    }

    @Test
    public void h5AndJumpTasksOpenTheirTargets() {
        WalletFragment wallet = openWallet("13800000004");
        Activity activity = wallet.requireActivity();
        clickTask(wallet, 7);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // The extra named money holds the page address here, not an amount.
        assertTrue(page.getStringExtra("money").endsWith("/helpEarn"));
        assertEquals("赚钱攻略", page.getStringExtra("title"));
        // Moves the clock on a second before the next tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        clickTask(wallet, 4);
        // The type 4 task has no target, so only a toast appears.
        assertEquals("暂无可跳转的任务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskActionOpensTheWallet() {
        TestBackend.logIn("13800000004");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Delivers a second intent carrying the task action to the running activity, and settle
        // lets the tab switch happen.
        controller.newIntent(new Intent().putExtra("action", "task"));
        settle();
        assertFalse(controller.get().walletFragment.isHidden());
    }

    @Test
    public void aFinishedTaskSignsTheDayInThenItWithdrawsOnceWechatIsBound() {
        WalletFragment wallet = openWallet("13800000001");
        // Finishing the video task signs the day in; the tab is then left and re-entered so the
        // reload changes the sign button to its withdraw text.
        clickTask(wallet, 2);
        watchRewardVideo(wallet.requireActivity());
        wallet.requireActivity().findViewById(R.id.tab_home).performClick();
        wallet.requireActivity().findViewById(R.id.tab_mine).performClick();
        TestBackend.idleUntil(() -> text(wallet.getView(), R.id.tv_sign).equals("立即提现"));
        wallet.getView().findViewById(R.id.tv_sign).performClick();
        WithdrawTip4Popup choose = awaitPopup(wallet.requireActivity(), WithdrawTip4Popup.class);
        assertEquals("请选择收款微信", choose.contentView.getText().toString());
        // The first confirm fails with a toast because no client app is installed; after
        // LoginTest.install registers that package, the same popup's confirm binds the account.
        choose.confirmView.performClick();
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        LoginTest.install("com.tencent.mm");
        choose.confirmView.performClick();
        TestBackend.idleUntil(() -> ShuaApplication.wechatBound);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        settle();
        wallet.getView().findViewById(R.id.tv_sign).performClick();
        // Waits by identity for a different WithdrawTip4Popup than the first one, which is the
        // confirmation.
        TestBackend.idleUntil(() -> popup(wallet.requireActivity(), WithdrawTip4Popup.class) != choose);
        WithdrawTip4Popup confirm = popup(wallet.requireActivity(), WithdrawTip4Popup.class);
        assertEquals("是否提现到\n微信用户", confirm.contentView.getText().toString());
        confirm.confirmView.performClick();
        BillSuccessPopup success = awaitPopup(wallet.requireActivity(), BillSuccessPopup.class);
        assertTrue(success.contentView.getText().toString().startsWith("提现成功，0.30元"));
        // After a successful withdrawal the balance text drops to zero.
        TestBackend.idleUntil(() -> text(wallet.getView(), R.id.rtv_gold).equals("0.00元"));
    }

    @Test
    public void withdrawalsAreCheckedAgainstTheBalanceAndTheDay() {
        WalletFragment wallet = openWallet("13800000003");
        Activity activity = wallet.requireActivity();
        // An amount far above the balance gets the tips popup, which shows the current balance.
        wallet.getViewModel().withdraw(1_000_000, 0);
        BillTipsPopup tips = awaitPopup(activity, BillTipsPopup.class);
        assertTrue(tips.contentView.getText().toString().contains("余额不足，当前余额3.60元"));
        // This request is refused because the day's sign-in is not done; the popup's confirm then
        // starts an activity with the hot action.
        wallet.getViewModel().withdraw(30, 6);
        BillFailPopup refused = awaitPopup(activity, BillFailPopup.class);
        assertEquals("请先完成今日签到", refused.contentView.getText().toString());
        refused.confirmView.performClick();
        Intent hot = shadowOf(activity).getNextStartedActivity();
        assertEquals("hot", hot.getStringExtra("action"));
    }

    @Test
    public void signGuideHighlightsTheSignBlockThenOpensTheFirstOpenTask() {
        WalletFragment wallet = openWallet("13800000004");
        wallet.requireActivity().findViewById(R.id.tab_home).performClick();
        // Posting the event while the home tab shows brings up the sign guide on the wallet.
        EventBus.getDefault().post(new JumpJson("mine_sign"));
        settle();
        assertNotNull(wallet.getGuideController());
        ViewGroup content = wallet.requireActivity().findViewById(android.R.id.content);
        // The guide overlay is the last child added to the content view; tapping it over the sign
        // block moves on to the task guide.
        tapOn(content.getChildAt(content.getChildCount() - 1), wallet.getView().findViewById(R.id.llqitian));
        settle();
        assertNotNull(wallet.getTaskGuideController());
        // Tapping the task guide over view_show opens the first open task, here the page whose
        // address ends in /helpEarn.
        tapOn(content.getChildAt(content.getChildCount() - 1), wallet.getView().findViewById(R.id.view_show));
        Intent page = shadowOf(wallet.requireActivity()).getNextStartedActivity();
        assertTrue(page.getStringExtra("money").endsWith("/helpEarn"));
    }

    @Test
    public void settingsAndWithdrawButtonsOpenTheirTargets() {
        WalletFragment wallet = openWallet("13800000004");
        MainActivity activity = (MainActivity) wallet.requireActivity();
        wallet.getView().findViewById(R.id.iv_setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // Settings gets a serializable extra stored under the key EditPersonalActivity.
        assertNotNull(settings.getSerializableExtra("EditPersonalActivity"));
        wallet.getView().findViewById(R.id.tv_withdraw).performClick();
        // The withdraw button switches the main activity to voiceFragment instead of starting a
        // screen.
        assertFalse(activity.voiceFragment.isHidden());

        // Built on its own with a money extra, the red envelope screen shows that amount and
        // finishes when closed.
        RedEnvelopeActivity envelope = Robolectric.buildActivity(RedEnvelopeActivity.class,
                new Intent().putExtra("money", "0.88")).setup().get();
        assertEquals("0.88", text(envelope.getWindow().getDecorView(), R.id.tv_money));
        envelope.findViewById(R.id.iv_close).performClick();
        assertTrue(envelope.isFinishing());
    }
}

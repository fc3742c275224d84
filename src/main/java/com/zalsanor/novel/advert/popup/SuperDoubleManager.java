/*
 * Runs one use-an-app-for-15-seconds mission at a time from a single shared instance. show clears
 * everything, holds the activity weakly and puts up the open popup. The popup's button calls
 * startMission, which starts the clock and sets ActiveConfig.state only when the target app is
 * installed. On resume, checkPopup measures the time away with elapsedRealtime and shows either
 * the reward popup or the open popup again. giveUp and the reward button call end before running
 * the stored action, so that action can start a new mission, while createReceiver only forwards
 * installs to CoralManager's download and leaves the mission alone.
 */
package com.zalsanor.novel.advert.popup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lxj.xpopup.XPopup;
import com.zalsanor.novel.advert.coral.CoralDownload;
import com.zalsanor.novel.bean.ActiveConfig;
import com.zalsanor.novel.bean.SuperDoubleBean;

import java.lang.ref.WeakReference;

import app.coral.CoralManager;
import app.event.ToastUtils2;
import common.utils.AppPackageUtils;
import kotlin.Unit;

/**
 * The "super double" mission: to get a doubled reward the user opens an app and uses it for 15
 * seconds.
 * <p>
 * show() puts up OpenApp15sPopup with the reward. Its button opens the app (the Coral app last
 * offered, when there is one) and starts the mission: ActiveConfig.state holds the mission's
 * EnterState until it ends. When the user comes back, the screen's onResume calls checkPopup:
 * after 15 seconds or more, MissionRewardsPopup offers the reward (confirm runs doOnReward's
 * action); sooner, the user is told so and the open popup comes back. Closing either popup ends
 * the mission and runs doOnClose's action. isShowing is true from show() until the mission ends.
 * <p>
 * The package receiver (createReceiver, registered by MainActivity) tells the Coral download in
 * progress when its app has been installed.
 */
public class SuperDoubleManager {

    /** How long the opened app must be used. */
    public static final long MISSION_MILLIS = 15_000;

    private static final SuperDoubleManager INSTANCE = new SuperDoubleManager();

    /** Where the mission was started from, and so where its reward is offered. */
    public enum EnterState {
        DAY_WATCH_VIDEO, SIGN_WITHDRAW, H5_WITHDRAW, MYSTERY_SUPER_TASK, ROTOR_PRO_SUPER
    }

    /**
     * Weak, so a mission left open does not keep a finished screen alive; checkPopup ends the
     * mission once the activity is gone.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private SuperDoubleBean bean;
    private OpenApp15sPopup openPopup;
    private Runnable onReward;
    private Runnable onClose;
    private boolean showing;
    /**
     * The elapsedRealtime at which the user left for the app; 0 means they have not left, and
     * checkPopup then does nothing.
     */
    private long leftAt;

    public static SuperDoubleManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Starts a mission worth money, shown on the activity (extra is not used; callers pass "").
     * The actions of an earlier mission are dropped; set this one's with doOnReward and
     * doOnClose.
     */
    public SuperDoubleManager show(Activity activity, String money, String extra, EnterState state) {
        // Everything from the earlier mission is cleared first, even when the activity is unusable
        // and nothing gets shown.
        onReward = null;
        onClose = null;
        leftAt = 0;
        ActiveConfig.reset();
        if (openPopup != null) {
            openPopup.dismiss();
            openPopup = null;
        }
        if (activity == null || activity.isFinishing()) {
            showing = false;
            return this;
        }
        activityRef = new WeakReference<>(activity);
        // A null state falls back to DAY_WATCH_VIDEO.
        bean = new SuperDoubleBean(state == null ? EnterState.DAY_WATCH_VIDEO : state, money, null);
        showing = true;
        showOpenPopup(activity);
        return this;
    }

    /** The action run when the mission's reward is taken. */
    public SuperDoubleManager doOnReward(Runnable action) {
        onReward = action;
        return this;
    }

    /** The action run when the mission is given up. */
    public SuperDoubleManager doOnClose(Runnable action) {
        onClose = action;
        return this;
    }

    /**
     * Called when a screen resumes while a mission runs: back from the app, the reward popup if
     * it was used long enough, else the open popup again.
     */
    public void checkPopup() {
        // Does nothing unless startMission has run for a mission that show created, so a resume
        // before the open button was used is ignored.
        if (ActiveConfig.state == -1 || leftAt == 0 || bean == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            end();
            return;
        }
        // Example: the user left at 100000 ms and resumed at 112000, so used is 12000, which is
        // under 15000 and brings back the open popup; resuming at 115000 would show the reward
        // popup instead.
        long used = SystemClock.elapsedRealtime() - leftAt;
        // Cleared before either branch, so a second resume without leaving again does nothing.
        leftAt = 0;
        if (used >= MISSION_MILLIS) {
            showRewardPopup(activity);
        } else {
            // Clearing state means the next resume waits for a new press of the open button.
            ActiveConfig.reset();
            ToastUtils2.show(activity, "使用时间不足15秒，请再试一次");
            showOpenPopup(activity);
        }
    }

    /** Hears apps being installed, replaced and removed; an installed Coral app is reported. */
    public BroadcastReceiver createReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri data = intent == null ? null : intent.getData();
                // Package broadcasts carry a package URI whose scheme-specific part is the package
                // name.
                String packageName = data == null ? null : data.getSchemeSpecificPart();
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                String action = intent.getAction();
                if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                    CoralManager manager = CoralManager.getInstance();
                    CoralDownload download = manager.getDownload();
                    // Only the package that CoralDownload.start registered is forwarded, and
                    // removals are ignored.
                    if (download != null && packageName.equals(manager.getPackageName())) {
                        download.onInstalled(packageName);
                    }
                }
            }
        };
    }

    private void showOpenPopup(Activity activity) {
        OpenApp15sPopup popup = new OpenApp15sPopup(activity, bean, () -> {
            startMission(activity);
            return Unit.INSTANCE;
        }, () -> {
            giveUp();
            return Unit.INSTANCE;
        });
        // Only a non-empty Coral package replaces the popup's target; otherwise the popup is left
        // as it was built.
        String coralPackage = CoralManager.getInstance().getPackageName();
        if (!TextUtils.isEmpty(coralPackage)) {
            popup.setPackageName(coralPackage);
        }
        openPopup = popup;
        // Neither back nor a tap outside closes it, so the mission ends only through the popup's
        // buttons.
        new XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popup)
                .show();
    }

    private void showRewardPopup(Activity activity) {
        MissionRewardsPopup popup = new MissionRewardsPopup(activity, bean, () -> {
            // The action is read before end() and run after it, so the mission is already over
            // when it runs and it may start a new one.
            Runnable reward = onReward;
            end();
            if (reward != null) {
                reward.run();
            }
            return Unit.INSTANCE;
        }, () -> {
            giveUp();
            return Unit.INSTANCE;
        });
        new XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popup)
                .show();
    }

    /**
     * The open button. When the app is there, the user leaves for it now: the popup goes and the
     * clock starts. Otherwise the popup (which has said the app is missing) stays.
     */
    private void startMission(Activity activity) {
        OpenApp15sPopup popup = openPopup;
        String target = popup == null ? null : popup.getPackageName();
        // Below STATE_INSTALLED nothing changes: no clock and no state, and the popup stays up.
        if (AppPackageUtils.getInstallState(activity, target) < AppPackageUtils.STATE_INSTALLED) {
            return;
        }
        openPopup = null;
        if (popup != null) {
            popup.dismiss();
        }
        // ActiveConfig keeps the enter state's ordinal, and checkPopup only tests that it is not
        // -1.
        ActiveConfig.state = bean.getState().ordinal();
        leftAt = SystemClock.elapsedRealtime();
    }

    private void giveUp() {
        openPopup = null;
        Runnable close = onClose;
        end();
        if (close != null) {
            close.run();
        }
    }

    private void end() {
        showing = false;
        leftAt = 0;
        ActiveConfig.reset();
    }
}

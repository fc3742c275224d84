/*
 * Runs the home tab's vertical video feed. Pages come from HomeViewModel and are appended to a
 * LittleVideoListAdapter, which a ViewPager2 shows one video per screen. A PagePlayer plays the
 * selected page only while the fragment is truly visible. Lifecycle and hidden-state callbacks
 * funnel into onShown and onGone, which resume or pause both the player and the reading-reward
 * ring. Each completed turn of the ring claims gold through ApiService and shows a fading tip.
 * Play start and page-change callbacks from the adapter record each play and report it once the
 * user moves on.
 */
package com.zalsanor.novel.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.R;
import com.zalsanor.novel.base.BaseFragment;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.BaseListData;
import com.zalsanor.novel.bean.GoldBean;
import com.zalsanor.novel.bean.VideoInfo;
import com.zalsanor.novel.ui.custom.CountDownView;
import com.zalsanor.novel.ui.home.search.SearchActivity;
import com.zalsanor.novel.ui.mine.LoginActivity;
import com.zalsanor.novel.video.LittleVideoListAdapter;
import com.zalsanor.novel.video.VideoPlayActivity;

import app.advert.ChannelPromoGate;
import app.core.lib.event.CommentEvent;
import com.app.core.api.ApiCallback;
import com.app.core.api.ApiService;
import com.app.core.api.DataCallback;
import com.app.core.api.UserManager;
import app.novel.core.ui.mine.ErrorMessageUtils;
import app.stat.AnalyticsReporter;
import app.stat.StatEventNames;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home tab: a vertical swipe feed of videos (home, a page at a time, the next page asked
 * for near the end), the page on screen playing. Each page likes, follows, shares, opens the
 * author and the comment sheet (MainActivity.showHomeComment). The search button opens
 * SearchActivity. Each video played is reported (video/reportVideoTag: its id, the play's start
 * and end) once its page is left. While the tab shows to a logged-in user the reading-reward ring
 * (countDownView) runs; each full turn claims a gold reward. claimReward and showNewUserGold
 * serve the new-user reward dialog.
 */
public class HomeFragment extends BaseFragment implements LittleVideoListAdapter.ItemActionListener {

    /**
     * The page size sent with every request. A short page does not stop further requests.
     */
    public static final int PAGE_SIZE = 10;
    /** One turn of the reading-reward ring. */
    public static final long READ_REWARD_MS = 30_000L;
    /** How long a page request may be outstanding before another may be sent. */
    private static final long LOAD_TIMEOUT_MS = 5_000L;
    /** A new page is asked for when this few pages are left. */
    private static final int PRELOAD_PAGES = 3;

    public CountDownView countDownView;
    public ViewPager2 viewPager;
    public TextView goldTipView;
    public LittleVideoListAdapter adapter;
    public VideoPlayActivity.PagePlayer player;
    public HomeViewModel viewModel;

    /**
     * Advanced only when a new, non-empty-list page arrives, so a failed or repeated delivery asks
     * for the same page again.
     */
    private int nextPage = 1;
    /**
     * Uptime in ms when the pending request was sent; -1 means none is pending.
     */
    private long loadingSince = -1;
    /**
     * Identity guard, so the same LiveData value delivered again is not appended twice.
     */
    private BaseListData<VideoInfo> lastPage;
    /** The video the feed played last and when its play started (0: none to report). */
    private int playedVideoId;
    /**
     * Wall-clock ms; 0 means there is nothing to report.
     */
    private long playStartedAt;
    /**
     * Fades the tip out over 300 ms, then removes it from layout. showGoldTip posts this 2500 ms
     * after each tip.
     */
    private final Runnable hideGoldTip = () -> {
        if (goldTipView != null) {
            goldTipView.animate().alpha(0f).setDuration(300)
                    .withEndAction(() -> goldTipView.setVisibility(View.GONE)).start();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and data live at fragment scope, so the list survives view re-creation and
        // is set back on the new pager in initViews.
        adapter = new LittleVideoListAdapter(requireContext());
        adapter.setListener(this);
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        // Observed with the fragment as owner, so pages can arrive while no view exists;
        // onPageLoaded guards viewPager for that case.
        viewModel.getVideoListLiveData().observe(this, this::onPageLoaded);
        // The first page is requested before any view exists.
        loadNextPage();
    }

    @Override
    public void initViews(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        countDownView = view.findViewById(R.id.count_down_view);
        goldTipView = view.findViewById(R.id.tv_gold_tip);

        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.setAdapter(adapter);
        // A re-created view releases the previous player before a new one binds to the new pager.
        if (player != null) {
            player.release();
        }
        player = new VideoPlayActivity.PagePlayer(requireContext(), adapter, viewPager, this);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (isShownToUser()) {
                    player.playAt(position);
                }
                // With 10 items, selecting position 7 or later (7 >= 10 - 3) asks for the next
                // page.
                if (position >= adapter.getItemCount() - PRELOAD_PAGES) {
                    loadNextPage();
                }
            }
        });

        // In promo mode the ring is hidden, and startReadingCountDown also refuses to run it.
        if (ChannelPromoGate.isPromoEnabled()) {
            countDownView.setVisibility(View.GONE);
        }
        countDownView.setCountDownViewListener(this::onReadingRewardDue);
        // Clicking the ring only opens login for logged-out users; for others the click does
        // nothing.
        countDownView.setOnClickListener(v -> {
            if (!UserManager.getInstance().isLoggedIn()) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        });
        view.findViewById(R.id.iv_search).setOnClickListener(v -> {
            AnalyticsReporter.getInstance().reportEvent(StatEventNames.homeSearch);
            startActivity(new Intent(getContext(), SearchActivity.class));
        });
    }

    // ---- feed ----

    /** Asks for the next page unless one is on its way. */
    public void loadNextPage() {
        long now = SystemClock.uptimeMillis();
        // If a request went out at uptime 1000, a call at 3000 is dropped, and a call at 6500
        // sends again. The timeout thus lets a lost response be retried.
        if (loadingSince >= 0 && now - loadingSince < LOAD_TIMEOUT_MS) {
            return;
        }
        loadingSince = now;
        viewModel.loadVideoList(nextPage, PAGE_SIZE);
    }

    private void onPageLoaded(BaseListData<VideoInfo> page) {
        // The pending marker is cleared even when the page is then ignored.
        loadingSince = -1;
        if (page == null || page == lastPage || page.getData() == null) {
            return;
        }
        lastPage = page;
        nextPage++;
        // Null videos are skipped, so the inserted range can be shorter than the page or even
        // empty.
        int start = adapter.getDataList().size();
        for (VideoInfo video : page.getData()) {
            if (video != null) {
                adapter.getDataList().add(VideoPlayActivity.toVideoItem(video));
            }
        }
        adapter.notifyItemRangeInserted(start, adapter.getDataList().size() - start);
        // On the first page the current item is played on a post, after the pager has laid out the
        // new items.
        if (start == 0 && viewPager != null) {
            viewPager.post(this::playCurrent);
        }
    }

    private void playCurrent() {
        if (player != null && viewPager != null && isShownToUser()) {
            player.playAt(viewPager.getCurrentItem());
        }
    }

    /** True while the tab is on screen: resumed, not hidden, not a background pager page. */
    @SuppressWarnings("deprecation")
    private boolean isShownToUser() {
        // Hidden fragments can still be resumed, so all four checks are needed before playing or
        // running the ring.
        return isAdded() && isResumed() && !isHidden() && getUserVisibleHint();
    }

    private void onShown() {
        if (player != null) {
            player.resume();
        }
        playCurrent();
        // Refreshing the current page picks up changes made while the tab was away.
        adapter.refreshCurrentItem();
        startReadingCountDown();
    }

    private void onGone() {
        if (player != null) {
            player.pause();
        }
        pauseReadingCountDown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume fires for hidden tabs too, so playback starts only when the tab is actually
        // shown.
        if (isShownToUser()) {
            onShown();
        }
    }

    @Override
    public void onPause() {
        // Pauses before super.onPause, while the player and ring are still in their resumed state.
        onGone();
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Showing again re-checks visibility, because an unhidden tab may not yet be resumed.
            onGone();
        } else if (isShownToUser()) {
            onShown();
        }
    }

    @Override
    public void onDestroyView() {
        if (player != null) {
            player.release();
            // Nulled so that later lifecycle calls skip the player until initViews makes a new
            // one.
            player = null;
        }
        if (countDownView != null) {
            countDownView.cancelAnimation();
        }
        if (goldTipView != null) {
            // Drops any pending fade so it never runs against a destroyed view.
            goldTipView.removeCallbacks(hideGoldTip);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        // Applies a comment count change posted on the event bus to the matching page.
        VideoPlayActivity.applyCommentCount(adapter, viewPager, event);
    }

    // ---- rewards ----

    private void startReadingCountDown() {
        if (countDownView == null || ChannelPromoGate.isPromoEnabled() || !UserManager.getInstance().isLoggedIn()) {
            return;
        }
        // A paused ring is resumed with its progress kept. A fresh 30 s turn starts only if no
        // animation is running, so repeated calls never restart a ring mid-turn.
        if (countDownView.animator != null && countDownView.animator.isPaused()) {
            countDownView.resumeAnimation();
        } else if (!countDownView.isAnimationRun()) {
            countDownView.startCountDown(READ_REWARD_MS);
        }
    }

    private void pauseReadingCountDown() {
        if (countDownView != null) {
            countDownView.pauseAnimation();
        }
    }

    /** One turn of the ring is done: the reading reward is claimed while the tab shows. */
    private void onReadingRewardDue() {
        // A turn that ends while hidden or logged out claims nothing.
        if (!UserManager.getInstance().isLoggedIn() || !isShownToUser()) {
            return;
        }
        requestReward(false);
    }

    /**
     * Claims the reward the new-user dialog offers (or its close button). A logged-out user has
     * nothing to claim; the ring goes on either way.
     */
    public void claimReward() {
        if (UserManager.getInstance().isLoggedIn()) {
            requestReward(true);
        }
        // The ring restarts only if the tab shows. startReadingCountDown still refuses when logged
        // out or in promo mode.
        if (isShownToUser()) {
            startReadingCountDown();
        }
    }

    private void requestReward(final boolean announce) {
        ApiService.getInstance().getGoldReward(false, new DataCallback<BaseData<GoldBean>>() {
            @Override
            public void onSuccess(BaseData<GoldBean> result) {
                // With announce false, any failure is silent. With announce true, the server's
                // message is shown whenever there is a response object.
                if (result == null || !result.isStatus() || result.getData() == null) {
                    if (announce && result != null) {
                        ErrorMessageUtils.show(result.getMessage());
                    }
                    return;
                }
                if (announce) {
                    showNewUserGold(result.getData());
                } else {
                    // For a value of "20" the tip reads "+20金币".
                    showGoldTip("+" + result.getData().getValue() + "金币");
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (announce) {
                    // The dialog path shows the failure; the ring path only logs the code and
                    // message.
                    ErrorMessageUtils.show(message);
                } else {
                    ErrorMessageUtils.log("gift/reward " + code + " " + message);
                }
            }
        });
    }

    /** Announces gold just granted (the new user's welcome gold): a banner, and a coin into the ring. */
    public void showNewUserGold(GoldBean gold) {
        if (gold == null || goldTipView == null) {
            return;
        }
        // An empty value is shown as "0".
        String value = TextUtils.isEmpty(gold.getValue()) ? "0" : gold.getValue();
        showGoldTip("恭喜获得 " + value + " 金币");
        // The coin flies from the tip to the ring only when the ring is visible, so in promo mode
        // there is only the banner.
        if (getActivity() != null && countDownView != null && countDownView.getVisibility() == View.VISIBLE) {
            new AnimManager.Builder()
                    .with(getActivity())
                    .animModule(AnimManager.AnimModule.BIG_CIRCLE)
                    .startView(goldTipView)
                    .endView(countDownView)
                    .build()
                    .startAnim();
        }
    }

    private void showGoldTip(String text) {
        if (goldTipView == null) {
            return;
        }
        // Cancelling the pending hide and any running fade gives each new tip a full, opaque 2500
        // ms.
        goldTipView.removeCallbacks(hideGoldTip);
        goldTipView.animate().cancel();
        goldTipView.setText(text);
        goldTipView.setAlpha(1f);
        goldTipView.setVisibility(View.VISIBLE);
        goldTipView.postDelayed(hideGoldTip, 2500);
    }

    // ---- page actions ----

    @Override
    public void onShared() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onPageChanged() {
        // Reports the previous play with its start and the current time, then zeroes the start, so
        // each play is reported at most once.
        if (playStartedAt > 0) {
            ApiService.getInstance().reportVideoTag(playedVideoId, playStartedAt, System.currentTimeMillis(),
                    new ApiCallback<BaseData>());
            playStartedAt = 0;
        }
    }

    @Override
    public void onPlayStart() {
        // A negative position means nothing is playing, and the previous record is kept.
        if (player != null && player.getPlayingPosition() >= 0) {
            playedVideoId = adapter.getDataList().get(player.getPlayingPosition()).getId();
            playStartedAt = System.currentTimeMillis();
        }
        if (isShownToUser()) {
            // A new play also resumes or starts the ring, if the tab is shown.
            startReadingCountDown();
        }
    }

    @Override
    public void onCommentRequested(String videoId, String avatar, int count, int position) {
        // The comment sheet opens only when the host is MainActivity; otherwise the request is
        // dropped.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showHomeComment(videoId, avatar, count, position);
        }
    }

    @Override
    public void onFollowChanged() {
    }

    @Override
    public void onLinkOpen(String type, String url) {
        // Skipped once the fragment is detached, since openLink needs a context.
        if (getContext() != null) {
            VideoPlayActivity.openLink(getContext(), type, url);
        }
    }

    @Override
    public void onDownloadClick(int id) {
    }
}

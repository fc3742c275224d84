/*
 * Drives the home tab's swipe feed end to end under Robolectric, against the TestBackend that
 * setUp starts before each test. A test starts MainActivity through startApp, which first logs a
 * phone in or logs out. showVideo then swipes the view pager to a video id and waits until the
 * player is on that position and settle() has let pending answers land. Assertions compare what
 * the page's holder shows with serverVideo, which reads the same video back through ApiService, so
 * screen state and server state are checked against each other. startApp, showVideo, settle and
 * serverVideo are static so HotVideoTest can reuse them.
 */
package com.zalsanor.novel.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.apsara.alivclittlevideo.net.data.LittleMineVideoInfo;
import com.app.core.api.ApiCallback;
import com.app.core.api.ApiService;
import com.app.core.api.UserManager;
import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.R;
import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.VideoInfo;
import com.zalsanor.novel.ui.mine.FriendsDetailsActivity;
import com.zalsanor.novel.ui.mine.LoginActivity;
import com.zalsanor.novel.ui.mine.LoginTest;
import com.zalsanor.novel.video.LittleVideoListAdapter;
import com.zalsanor.novel.video.VideoPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import app.advert.ChannelPromoGate;
import backend.TestBackend;

/** The home tab's swipe feed, started from MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Set either by startFeed or directly by a test; tests that call showVideo(home, ...) rely on
     * home having been assigned first.
     */
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void setUp() {
        // Runs before every test, so the backend is up before any activity is built.
        TestBackend.start();
    }

    @After
    public void tearDown() {
        // review is a static flag that promoHomeShowsTheStorePage turns on; without this reset it
        // would carry over into every test that runs after it.
        ChannelPromoGate.review = false;
    }

    /** Starts the app (logged in with the phone, or logged out for null) and swipes to video 101 (小鹿's). */
    private LittleVideoListAdapter.MyHolder startFeed(String phone) {
        activity = startApp(phone);
        home = activity.homeFragment;
        // Always lands on video 101, the page that the like, follow, share and profile tests all
        // act on.
        return showVideo(home, 101);
    }

    static MainActivity startApp(String phone) {
        // A non-null phone logs that account in on the backend before the activity exists; null
        // clears the stored user, so the app starts as a guest.
        if (phone != null) {
            TestBackend.logIn(phone);
        } else {
            UserManager.getInstance().logout(ShuaApplication.getContext());
        }
        // setup() runs create, start and resume, so homeFragment exists on return; the feed list
        // still arrives asynchronously, hence the wait for a non-empty adapter.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.idleUntil(() -> activity.homeFragment.adapter.getItemCount() > 0);
        return activity;
    }

    /** Swipes the feed to the video and waits until it plays and its info refresh has landed. */
    static LittleVideoListAdapter.MyHolder showVideo(HomeFragment home, int videoId) {
        // Linear search for the id in the loaded list; an id that is not loaded runs the index
        // past the end, and get then throws, failing the test.
        int index = 0;
        while (home.adapter.getDataList().get(index).getId() != videoId) {
            index++;
        }
        // Copied into an effectively final local because the lambda below cannot capture index,
        // which the loop reassigns.
        int position = index;
        // false skips the smooth scroll, so the pager switches pages immediately.
        home.viewPager.setCurrentItem(position, false);
        TestBackend.idleUntil(() -> home.player.getPlayingPosition() == position);
        settle();
        // The holder is looked up from the pager only after the waits, so it is the one bound to
        // that position at the moment of return.
        return VideoPlayActivity.PagePlayer.holderAt(home.viewPager, position);
    }

    /** Lets the answers to the start's requests (the page's info refresh among them) land. */
    static void settle() {
        // Wall-clock deadline 400 ms ahead; idleUntil keeps the looper and backend running until
        // it passes. For example, a call at t=1000 returns once currentTimeMillis exceeds 1400.
        long end = System.currentTimeMillis() + 400;
        TestBackend.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The video as the server now tells it to the logged-in user. */
    static VideoInfo serverVideo(int id) {
        // One-element array so the anonymous callback can hand its answer out; the wait below
        // spins until the answer is filled in.
        BaseData<VideoInfo>[] answer = new BaseData[1];
        ApiService.getInstance().getVideoInfo(id, new ApiCallback<BaseData<VideoInfo>>() {
            @Override
            public void onSuccess(BaseData<VideoInfo> data) {
                answer[0] = data;
            }
        });
        TestBackend.idleUntil(() -> answer[0] != null);
        return answer[0].getData();
    }

    private static int count(LittleVideoListAdapter.MyHolder page) {
        // Reads the like-count label as a plain integer, so any non-numeric label text throws
        // NumberFormatException.
        return Integer.parseInt(page.getPraiseCountView().getText().toString());
    }

    @Test
    public void homeTabPagesVideosAndPlaysTheCurrentOne() {
        activity = startApp("13800000002");
        home = activity.homeFragment;
        // Page 0 has to start playing by itself, before any swipe.
        TestBackend.idleUntil(() -> home.player.getPlayingPosition() == 0);
        assertTrue(home.adapter.getItemCount() >= 8);

        LittleVideoListAdapter.MyHolder page = showVideo(home, 101);
        VideoInfo video = serverVideo(101);
        // The name label shows the author's name with an "@" prefix.
        assertEquals("@小鹿", page.getNameView().getText().toString());
        assertEquals(video.getDescription(), page.getInformView().getText().toString());
        assertEquals(video.getPraise_count(), count(page));
        assertEquals(String.valueOf(video.getComment_count()), page.getCommentCountView().getText().toString());
        // The player's surface is attached inside the current page's container.
        assertTrue(page.getContainerView().getChildAt(0) instanceof SurfaceView);

        // The id of the item directly after video 101, so the second swipe moves exactly one page
        // on.
        int next = home.adapter.getDataList().get(page.getAdapterPosition() + 1).getId();
        LittleVideoListAdapter.MyHolder second = showVideo(home, next);
        assertTrue(second.getContainerView().getChildAt(0) instanceof SurfaceView);
        // The page swiped away from shows its cover again.
        assertEquals(View.VISIBLE, page.getCoverView().getVisibility());
    }

    @Test
    public void aLateInfoAnswerStaysOffAPageSwipedOnToAnotherVideo() {
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        // The interceptor blocks the request thread on the latch for up to 10 seconds, but only
        // for video 101's info request; every other request proceeds at once.
        com.vise.xsnow.http.ViseHttp.addInterceptor(chain -> { // video 101's info answers late
            if (chain.request().url().encodedPath().endsWith("video/info")
                    && "101".equals(chain.request().url().queryParameter("id"))) {
                try {
                    held.await(10, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return chain.proceed(chain.request());
        });
        try {
            LittleVideoListAdapter.MyHolder page = startFeed("13800000002");
            // Keeps swiping forward until the held holder has been rebound to a different model,
            // however many swipes that takes.
            for (int position = page.getAdapterPosition() + 1; page.getModel().getId() == 101; position++) {
                showVideo(home, home.adapter.getDataList().get(position).getId());
            }
            // The held answer is released only now, while the holder shows another video.
            held.countDown();
            settle();
            // The page must still show its current model's description, not the late answer for
            // 101.
            assertEquals(page.getModel().getDescription(), page.getInformView().getText().toString());
        } finally {
            // Released again in finally so a failed assertion never leaves the interceptor thread
            // waiting out its 10 seconds; countDown on a latch already at zero does nothing.
            held.countDown();
        }
    }

    @Test
    public void pagesSwipedToAndBackToPlayAVideoTheServerServes() throws Exception {
        activity = startApp("13800000002");
        home = activity.homeFragment;
        // Position 1 first and then back to 0, so a page revisited after a swipe is checked as
        // well.
        for (int position : new int[] {1, 0}) {
            showVideo(home, home.adapter.getDataList().get(position).getId());
            String url = ((LittleMineVideoInfo.VideoListBean) home.adapter.getDataList().get(position)).getVideoUrl();
            // Opens the page's media URL directly; the assertion uses the URL as its message, and
            // the server must answer 200 with an MP4 type.
            HttpURLConnection media = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(url, 200, media.getResponseCode());
            assertEquals("video/mp4", media.getContentType());
        }
    }

    @Test
    public void eachVideoPlayedInTheFeedCountsTowardTheDailyWatchTask() {
        activity = startApp("13800000002");
        home = activity.homeFragment;
        TestBackend.idleUntil(() -> home.player.getPlayingPosition() == 0);
        // Lets page 0's own start requests land before the swipes, so its watch is in place before
        // the counting begins.
        settle();
        for (int position = 1; position <= 3; position++) { // pages 0, 1 and 2 watched and left
            showVideo(home, home.adapter.getDataList().get(position).getId());
        }
        // Opening the mine tab brings up walletFragment, whose task list reloads from the server.
        activity.findViewById(R.id.tab_mine).performClick();
        WalletFragment wallet = activity.walletFragment;
        // The list is null until the wallet's first load answers, hence the null check before
        // reading the first top task's progress.
        TestBackend.idleUntil(() -> wallet.getViewModel().getTopTaskList().getValue() != null
                && wallet.getViewModel().getTopTaskList().getValue().get(0).getDesc().endsWith("（3/5）"));
    }

    @Test
    public void likeFlipsTheStateAndCountOnScreenAndOnTheServer() {
        LittleVideoListAdapter.MyHolder page = startFeed("13800000006");
        // The starting state is read rather than assumed. For example, unliked with a count of 7
        // must become liked with 8, and liked with 7 must become unliked with 6.
        boolean liked = page.getModel().isLove();
        int before = count(page);
        page.getPraiseLayout().performClick();
        // Model and count change on the click itself, before any server answer.
        assertEquals(!liked, page.getModel().isLove());
        assertEquals(before + (liked ? -1 : 1), count(page));
        // The praise layout stays disabled while the request is in flight, so its re-enabling
        // marks the answer's arrival.
        TestBackend.idleUntil(() -> page.getPraiseLayout().isEnabled());
        VideoInfo onServer = serverVideo(101);
        assertEquals(!liked, onServer.getIs_praise_user());
        assertEquals(before + (liked ? -1 : 1), onServer.getPraise_count());
    }

    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs at (10, 10), each press lasting 50 ms and the second starting 150 ms
        // after the first, dispatched directly to the view as one double-tap gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void doubleTapOnlyLikesAFailedLikeIsUndoneAndGuestsLogIn() {
        LittleVideoListAdapter.MyHolder page = startFeed("13800000005");
        // Brings the page to unliked first, so the double tap below has a like to make.
        if (page.getModel().isLove()) {
            page.getPraiseLayout().performClick();
            TestBackend.idleUntil(() -> page.getPraiseLayout().isEnabled());
            settle();
        }
        int unliked = count(page);
        doubleTap(page.itemView);
        assertTrue(page.getModel().isLove());
        TestBackend.idleUntil(() -> page.getPraiseLayout().isEnabled());
        settle(); // the info refresh that follows a like
        // A second double tap on a video already liked must not unlike it: the count stays exactly
        // one above the unliked value.
        doubleTap(page.itemView);
        assertTrue(page.getModel().isLove());
        assertEquals(unliked + 1, count(page));
        assertTrue(serverVideo(101).getIs_praise_user());

        String base = com.vise.xsnow.http.ViseHttp.baseUrl;
        // Port 1 on the loopback refuses the connection, so the next request fails; the base URL
        // is restored in finally so later requests reach the backend again.
        com.vise.xsnow.http.ViseHttp.baseUrl = "http://127.0.0.1:1/";
        try {
            page.getPraiseLayout().performClick();
            // The unlike shows at once, before the request fails.
            assertEquals(unliked, count(page));
            TestBackend.idleUntil(() -> page.getPraiseLayout().isEnabled());
        } finally {
            com.vise.xsnow.http.ViseHttp.baseUrl = base;
        }
        // After the failure the like is restored on screen and a toast is shown.
        assertTrue(page.getModel().isLove());
        assertEquals(unliked + 1, count(page));
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // Once logged out, a tap on the praise layout starts LoginActivity and leaves the model's
        // like untouched.
        UserManager.getInstance().logout(ShuaApplication.getContext());
        page.getPraiseLayout().performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.getModel().isLove());
    }

    @Test
    public void followTheAuthorFromThePage() {
        LittleVideoListAdapter.MyHolder page = startFeed("13800000006");
        assertEquals("关注", page.getFollowTextView().getText().toString());
        page.getFollowLayout().performClick();
        // The follow icon is disabled while the follow request is pending, and enabled again once
        // the label reads 已关注.
        assertFalse(page.getFollowIcon().isEnabled());
        TestBackend.idleUntil(() -> page.getFollowTextView().getText().toString().equals("已关注"));
        assertTrue(page.getFollowIcon().isEnabled());
        // follow_status reads 1 after the follow and 0 after the second tap unfollows.
        assertEquals(1, serverVideo(101).getFollow_status());

        page.getFollowLayout().performClick();
        TestBackend.idleUntil(() -> page.getFollowTextView().getText().toString().equals("关注"));
        assertEquals(0, serverVideo(101).getFollow_status());
    }

    @Test
    public void authorNameOpensTheirProfile() {
        LittleVideoListAdapter.MyHolder page = startFeed("13800000002");
        page.getNameView().performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The profile is opened with the author's id as a string extra; video 101's author has id
        // 1.
        assertEquals("1", opened.getStringExtra("USER_ID"));
    }

    @Test
    public void shareOpensTheSharePopupForTheVideo() {
        LittleVideoListAdapter.MyHolder page = startFeed("13800000002");
        page.getShareLayout().performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ShareVideoPopup popup = null;
        // The share popup is added as a child of the content view; the loop keeps the last
        // matching child.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ShareVideoPopup) {
                popup = (ShareVideoPopup) content.getChildAt(i);
            }
        }
        assertNotNull(popup);
        assertEquals("101", UserManager.getInstance().getShareVideoId());
        popup.findViewById(R.id.ll_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts a URL on the clipboard that ends with the video's id as the video_id
        // query.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("share?video_id=101"));

        // The forward count is read before sharing, so the expected count is relative to it.
        int forwards = serverVideo(101).getForward_count();
        // The package has to be installed before the second share can go through the popup's
        // app-share button.
        LoginTest.install("com.tencent.mm");
        page.getShareLayout().performClick();
        WalletFragmentTest.popup(activity, ShareVideoPopup.class).findViewById(R.id.ll_share_wechat).performClick();
        TestBackend.idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Polled because the forward report lands after the toast.
        TestBackend.idleUntil(() -> serverVideo(101).getForward_count() == forwards + 1);
    }

    @Test
    public void promoHomeShowsTheStorePage() {
        // Review mode replaces the home tab with PureHomeNewFragment, whose root view is its web
        // view, and hides the game tab.
        ChannelPromoGate.review = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PureHomeNewFragment pure = activity.pureHomeFragment;
        TestBackend.idleUntil(pure::isVisible);
        assertEquals(pure.webView, pure.getView());
        assertTrue(pure.webView.isShown());
        assertFalse(activity.findViewById(R.id.tab_game).isShown());
    }
}

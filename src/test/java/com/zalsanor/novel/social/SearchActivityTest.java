/*
 * Robolectric tests of the search screen. setUp reaches it as a user would: it opens MainActivity,
 * taps the home fragment's search icon, checks the analytics log entry, and builds SearchActivity
 * from the intent that tap started. It then waits for both tabs' adapters and lets the first loads
 * settle. Tests type into searchInput and wait on the video or user adapter. The controller is
 * kept so one test can save state, destroy the activity and rebuild it from the same intent.
 */
package com.zalsanor.novel.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;


import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.VideoList;
import com.zalsanor.novel.ui.home.search.SearchActivity;
import com.zalsanor.novel.ui.mine.FriendsDetailsActivity;
import com.zalsanor.novel.video.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment must be visible before its view is looked up and the search icon is
        // tapped.
        TestBackend.idleUntil(main.homeFragment::isVisible);
        View search = main.homeFragment.getView().findViewById(R.id.iv_search);
        assertTrue(search.isShown());
        search.performClick();
        java.util.List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("MobclickAgent");
        // The last entry under the "MobclickAgent" log tag must start with "Home_search ", showing
        // the tap was recorded.
        assertTrue(events.get(events.size() - 1).msg.startsWith("Home_search "));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        controller = Robolectric.buildActivity(SearchActivity.class, opened).setup();
        activity = controller.get();
        // Both tab fragments create their adapters separately; the tests below read both, so the
        // wait covers both before settling.
        TestBackend.idleUntil(() -> activity.videoFragment.adapter != null && activity.userFragment.adapter != null);
        Screens.settle();
    }

    private void type(String words) {
        // Only the text is set, with no search action, so the searches below are started by the
        // text change alone.
        activity.searchInput.setText(words);
    }

    @Test
    public void typedWordsShowMatchingVideosAndATapPlaysThemFromThere() {
        type("美食");
        TestBackend.idleUntil(() -> activity.videoFragment.adapter.getData().size() == 2);
        // The two ids add to 209, which checks both matches without depending on their order.
        assertEquals(209, activity.videoFragment.adapter.getData().get(0).getId()
                + activity.videoFragment.adapter.getData().get(1).getId());
        Screens.row(activity.videoFragment.recyclerView, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        // The tap passes position 1 and the whole two-video "searchList", so the player pages
        // through the search results.
        assertEquals(1, next.getIntExtra("position", -1));
        assertEquals(2, ((VideoList) next.getSerializableExtra("searchList")).getDataList().size());
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get();
        assertEquals(2, player.adapter.getDataList().size());
        assertEquals(1, player.viewPager.getCurrentItem());
    }

    @Test
    public void userTabShowsMatchingUsersAndARowOpensTheirPage() {
        type("小厨");
        TestBackend.idleUntil(() -> activity.userFragment.adapter.getData().size() == 1);
        activity.viewPager.setCurrentItem(1);
        Screens.row(activity.userFragment.recyclerView, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendsDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The user row passes the user id as the string "3" in "USER_ID".
        assertEquals("3", next.getStringExtra("USER_ID"));
    }

    @Test
    public void ownRowHidesTheFollowButtonAndTheRowShowsItAgainForAnother() {
        activity.viewPager.setCurrentItem(1);
        type("跑步的猫");
        TestBackend.idleUntil(() -> activity.userFragment.adapter.getData().size() == 1);
        View own = Screens.row(activity.userFragment.recyclerView, 0);
        // This search matches the logged-in account, whose row hides the follow button.
        assertEquals(View.GONE, own.findViewById(R.id.tvIsFocus).getVisibility());
        type("小厨");
        TestBackend.idleUntil(() -> activity.userFragment.adapter.getData().size() == 1
                && activity.userFragment.adapter.getData().get(0).id == 3);
        View other = Screens.row(activity.userFragment.recyclerView, 0);
        // The same row view is reused for the next result, so binding must set the follow button
        // back to VISIBLE; otherwise it would stay hidden.
        assertSame(own, other);
        assertEquals(View.VISIBLE, other.findViewById(R.id.tvIsFocus).getVisibility());
    }

    @Test
    public void wordsKeptThroughARecreationSearchOnTheShownTabs() {
        type("美食");
        TestBackend.idleUntil(() -> activity.videoFragment.adapter.getData().size() == 2);
        android.os.Bundle state = new android.os.Bundle(); // recreated, as on a turn of the device
        // The state is saved between stop and destroy, so the rebuilt activity gets what it would
        // after a configuration change.
        controller.pause().stop().saveInstanceState(state).destroy();
        activity = Robolectric.buildActivity(SearchActivity.class, controller.getIntent()).setup(state).get();
        assertTrue(activity.videoFragment.isAdded());
        // Nothing is typed after the rebuild, so the two results show that the restored words
        // searched again on their own.
        TestBackend.idleUntil(() -> activity.videoFragment.adapter.getData().size() == 2);
    }

    @Test
    public void followButtonFollowsAndUnfollowsAndShowsTheNewState() {
        type("旅行");
        TestBackend.idleUntil(() -> activity.userFragment.adapter.getData().size() == 1);
        activity.viewPager.setCurrentItem(1);
        Screens.settle(); // the tab's first show loads its page again: let it land before the tap
        // The row is looked up again on each use because a rebind after the follow request can
        // replace the view.
        java.util.function.Supplier<TextView> button = () ->
                Screens.row(activity.userFragment.recyclerView, 0).findViewById(R.id.tvIsFocus);
        assertEquals("关注", button.get().getText().toString());
        button.get().performClick();
        TestBackend.idleUntil(() -> !"关注".equals(button.get().getText().toString()));
        assertEquals("已关注", button.get().getText().toString());
        button.get().performClick();
        TestBackend.idleUntil(() -> "关注".equals(button.get().getText().toString()));
    }

    @Test
    public void emptyWordsSearchNothingAndNoMatchLeavesBothTabsEmpty() {
        type("美食");
        TestBackend.idleUntil(() -> activity.videoFragment.adapter.getData().size() == 2);
        type("");
        // Empty words hide the clear button.
        assertEquals(View.GONE, activity.clearButton.getVisibility());
        // Pressing search with empty words must not request anything, so the two earlier results
        // remain.
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, activity.videoFragment.adapter.getData().size());
        type("没有这个词");
        // Words with no match must clear both tabs, not just the one shown.
        TestBackend.idleUntil(() -> activity.videoFragment.adapter.getData().isEmpty()
                && activity.userFragment.adapter.getData().isEmpty());
    }
}

/*
 * Exercises the hot video list and its detail screen against TestBackend, on a 360 by 1800 dp
 * screen. openHotList starts the app through HomeFeedTest.startApp, adds a FirstFragment into
 * MainActivity's container, selects its hot tab and waits until HotVideoFragment has rows laid
 * out. Play counts are read back from the hot list endpoint through plays, and like and follow
 * state through HomeFeedTest.serverVideo, so each tap is checked both on screen and on the server.
 * Robolectric only records the Intent a row starts, so each test builds the detail activity itself
 * from that Intent.
 */
package com.zalsanor.novel.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.core.api.ApiService;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.home.HotVideoEntity;
import com.zalsanor.novel.ui.dialog.BottomCommentDialog;
import com.zalsanor.novel.widget.SampleCoverVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.TestBackend;

/**
 * The hot list (FirstFragment's hot tab, which nothing in the app opens any more: hosted here in
 * MainActivity's content, where the home tab used to put it) and the hot video detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class HotVideoTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        TestBackend.start();
    }

    private HotVideoFragment openHotList(String phone) {
        activity = HomeFeedTest.startApp(phone);
        FirstFragment first = new FirstFragment();
        // commitNow attaches FirstFragment synchronously; its hotHomeFragment and that fragment's
        // view come later, hence the wait.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, first).commitNow();
        TestBackend.idleUntil(() -> first.hotHomeFragment != null && first.hotHomeFragment.getView() != null);
        first.selectHotTab();
        // The hot fragment, its adapter and its first page of data each appear asynchronously, so
        // all three are polled.
        TestBackend.idleUntil(() -> hot(first) != null && hot(first).mAdapter != null && hot(first).mAdapter.getData().size() > 0
);
        // Waits for row 0's view holder, so callers get a list that is already laid out.
        row(hot(first), 0);
        // The fragment found by tag must be the same instance that hotHomeFragment keeps as
        // videoFragment.
        assertSame(hot(first), first.hotHomeFragment.videoFragment);
        return hot(first);
    }

    /** Sends a comment from the detail's input dialog and waits until it heads the list. */
    private static void comment(HotVideoDetailActivity detail, CommentListFragment comments, String words) {
        // Waits for the first load, so the new comment's arrival can be told by it becoming item
        // 0.
        TestBackend.idleUntil(() -> comments.adapter != null && comments.adapter.getData().size() > 0);
        detail.findViewById(R.id.comment_layout).performClick();
        // The dialog is added under its class-name tag after the click, so it is polled for rather
        // than looked up at once.
        TestBackend.idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag(BottomCommentDialog.class.getName()) != null);
        BottomCommentDialog dialog = (BottomCommentDialog) detail.getSupportFragmentManager()
                .findFragmentByTag(BottomCommentDialog.class.getName());
        TestBackend.idleUntil(() -> dialog.inputEditText != null);
        dialog.inputEditText.setText(words);
        dialog.sendView.performClick();
        // Done only when the sent text is the content of the list's first item.
        TestBackend.idleUntil(() -> words.equals(comments.adapter.getData().get(0).content));
    }

    private static HotVideoFragment hot(FirstFragment first) {
        // Null until the hot tab's fragment has been added to the child fragment manager, which is
        // why callers poll it.
        return (HotVideoFragment) first.hotHomeFragment.getChildFragmentManager()
                .findFragmentByTag(HotVideoFragment.class.getName());
    }

    /** The row's view, once the list is laid out. */
    private static View row(HotVideoFragment hot, int position) {
        RecyclerView list = hot.getView().findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null until the list has laid that position out.
        TestBackend.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The video's play count as the hot list now tells it. */
    private static int plays(int videoId) {
        // blockingFirst waits for the first answer for page 1 with 20 items; a video outside that
        // page falls through to the AssertionError.
        String body = ApiService.getInstance().getHotVideoObservable(1, 20).blockingFirst();
        for (JsonElement video : new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("data")) {
            if (video.getAsJsonObject().get("id").getAsInt() == videoId) {
                return video.getAsJsonObject().get("play_count").getAsInt();
            }
        }
        throw new AssertionError("not hot: " + videoId);
    }

    @Test
    public void hotRowsPlayInlineAndLikeAndShareFromTheRow() {
        HotVideoFragment hot = openHotList("13800000005");
        HotVideoEntity first = hot.mAdapter.getData().get(0);
        View row = row(hot, 0);
        assertEquals(first.description, text(row, com.iBookStar.R.id.tv_title));
        assertEquals(String.valueOf(first.comment_count), text(row, R.id.tv_comment_num));

        SampleCoverVideo player = row.findViewById(R.id.video_layout);
        int played = plays(first.id);
        player.getStartButton().performClick();
        // The player must reach state 2 straight after the start tap, and the server's play count
        // must then rise by one.
        assertEquals(2, player.getCurrentState());
        TestBackend.idleUntil(() -> plays(first.id) == played + 1);

        boolean liked = first.is_praise_user;
        int count = first.praise_count;
        row.findViewById(R.id.praise_layout).performClick();
        // The praise label changes on the tap, before any answer.
        assertEquals(String.valueOf(count + (liked ? -1 : 1)), text(row, R.id.tv_praise_num));
        TestBackend.idleUntil(() -> row.findViewById(R.id.praise_layout).isEnabled());
        assertEquals(!liked, HomeFeedTest.serverVideo(first.id).getIs_praise_user());

        String base = com.vise.xsnow.http.ViseHttp.baseUrl;
        // The unlike is sent to a port that refuses it; afterwards the entity and the label keep
        // the first like's values.
        com.vise.xsnow.http.ViseHttp.baseUrl = "http://127.0.0.1:1/";
        try {
            row.findViewById(R.id.praise_layout).performClick();
            TestBackend.idleUntil(() -> row.findViewById(R.id.praise_layout).isEnabled());
        } finally {
            com.vise.xsnow.http.ViseHttp.baseUrl = base;
        }
        assertEquals(!liked, first.is_praise_user);
        assertEquals(String.valueOf(count + (liked ? -1 : 1)), text(row, R.id.tv_praise_num));

        // A tap on the avatar opens ShareVideoPopup, added as the content view's last child.
        row.findViewById(R.id.iv_avatar).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ShareVideoPopup);
    }

    @Test
    public void hotRowOpensItsDetailWhichPlaysLikesFollowsAndCommentsThenTheRowFollowsOnBack() {
        HotVideoFragment hot = openHotList("13800000004");
        HotVideoEntity entity = hot.mAdapter.getData().get(0);
        SampleCoverVideo rowPlayer = row(hot, 0).findViewById(R.id.video_layout);
        int played = plays(entity.id);
        rowPlayer.getStartButton().performClick();
        // The row's own play counts once before the detail opens.
        TestBackend.idleUntil(() -> plays(entity.id) == played + 1);
        row(hot, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotVideoDetailActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the recorded Intent, so the detail gets exactly the extras the row sent.
        ActivityController<HotVideoDetailActivity> controller =
                Robolectric.buildActivity(HotVideoDetailActivity.class, opened).setup();
        HotVideoDetailActivity detail = controller.get();
        SampleCoverVideo player = detail.findViewById(R.id.video_layout);
        assertEquals(2, player.getCurrentState());
        // The detail counts its own play, two above the count taken before the row played.
        TestBackend.idleUntil(() -> plays(entity.id) == played + 2);

        boolean liked = entity.is_praise_user;
        int count = entity.praise_count;
        detail.findViewById(R.id.praise_layout).performClick();
        TestBackend.idleUntil(() -> detail.findViewById(R.id.praise_layout).isEnabled());
        assertEquals(!liked, HomeFeedTest.serverVideo(entity.id).getIs_praise_user());
        // A like made in the detail is written back into the list's entity, both its flag and its
        // count.
        assertEquals(!liked, hot.mAdapter.getData().get(0).is_praise_user);
        assertEquals(count + (liked ? -1 : 1), hot.mAdapter.getData().get(0).praise_count);

        View follow = detail.findViewById(R.id.tv_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // The follow button becomes INVISIBLE once the follow has succeeded, and the list entity's
        // follow_status turns to 1.
        TestBackend.idleUntil(() -> follow.getVisibility() == View.INVISIBLE);
        assertEquals(1, hot.mAdapter.getData().get(0).follow_status);
        assertEquals(1, HomeFeedTest.serverVideo(entity.id).getFollow_status());

        comment(detail, HotVideoDetailActivity.getCommentFragment(detail), "学会了");

        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        // After back, the row's player is polled until it is in state 2 again.
        TestBackend.idleUntil(() -> rowPlayer.getCurrentState() == 2);
    }

    @Test
    public void aCommentSentOnARecreatedDetailHeadsItsList() {
        row(openHotList("13800000004"), 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        android.os.Bundle state = new android.os.Bundle(); // recreated, as on a turn of the device
        // The first detail goes through pause, stop, save and destroy; a second detail is then
        // built from the same Intent and the saved Bundle, as the system recreates an activity.
        Robolectric.buildActivity(HotVideoDetailActivity.class, opened).setup().pause().stop().saveInstanceState(state).destroy();
        HotVideoDetailActivity detail = Robolectric.buildActivity(HotVideoDetailActivity.class, opened).setup(state).get();
        // Looked up by its class-name tag, which finds the comment fragment the recreated activity
        // restored.
        comment(detail, (CommentListFragment) detail.getSupportFragmentManager()
                .findFragmentByTag(CommentListFragment.class.getName()), "重开也能评论");
    }
}

/*
 * Robolectric tests that the user's own video lists open the player on the tapped video. Each test
 * logs an account in, opens the list activity through Screens, finds its fragment by tag, waits
 * for rows, and taps one. play() checks that the started intent targets VideoPlayActivity and
 * builds the player from that intent, so the assertions read what the extras produced: the current
 * page and the list it pages through. One case also covers an account with no works, whose list
 * shows an upload prompt in the footer.
 */
package com.zalsanor.novel.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.core.api.ApiService;
import com.app.core.api.DataCallback;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.ToggleLikeBean;
import com.zalsanor.novel.ui.mine.LikeVideoFragment;
import com.zalsanor.novel.ui.mine.ListVideoActivity;
import com.zalsanor.novel.ui.mine.MineLikeVideoFragment;
import com.zalsanor.novel.ui.mine.MineListVideoFragment;
import com.zalsanor.novel.ui.mine.MyLoveActivity;
import com.zalsanor.novel.ui.mine.MyWorksActivity;
import com.zalsanor.novel.video.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    private static VideoPlayActivity play(Intent intent) {
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The player is built and set up from the intent itself, so a wrong or missing extra shows
        // up as a wrong page or list size.
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    @Test
    public void myWorksPlayFromTheTappedVideoAndAnEmptyListOffersUpload() {
        TestBackend.logIn("13800000001");
        MyWorksActivity activity = Screens.open(MyWorksActivity.class, new Intent());
        MineListVideoFragment works = Screens.fragment(activity, MineListVideoFragment.class);
        TestBackend.idleUntil(() -> works.adapter.getData().size() == 2);
        // Tapping row 1 must open the player on page 1 of the same two-video list.
        Screens.row(works.recyclerView, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The "is_publish" extra marks that the player was opened from the user's own works.
        assertTrue(next.getBooleanExtra("is_publish", false));
        VideoPlayActivity player = play(next);
        assertEquals(1, player.viewPager.getCurrentItem());
        assertEquals(2, player.adapter.getDataList().size());

        // This account has no works, so there are no rows to wait for; settle gives the request a
        // fixed time to land instead.
        TestBackend.logIn("13900000031");
        MineListVideoFragment none = Screens.fragment(Screens.open(MyWorksActivity.class, new Intent()),
                MineListVideoFragment.class);
        Screens.settle();
        // The empty list shows the upload button as its only row, supplied by the adapter's single
        // footer.
        assertEquals(View.VISIBLE, Screens.row(none.recyclerView, 0).findViewById(R.id.emptyBtn).getVisibility());
        assertEquals(1, none.adapter.getFooterLayoutCount());
    }

    @Test
    public void aLikeGivenInTheFeedShowsInMyLikes() {
        TestBackend.logIn("13800000004");
        boolean[] liked = new boolean[1];
        // The like is made through the API before the list opens, so it comes from the server
        // rather than from local state.
        ApiService.getInstance().toggleVideoLike(108, new DataCallback<BaseData<ToggleLikeBean>>() {
            @Override
            public void onSuccess(BaseData<ToggleLikeBean> data) {
                liked[0] = true;
            }
        });
        TestBackend.idleUntil(() -> liked[0]);
        MyLoveActivity activity = Screens.open(MyLoveActivity.class, new Intent());
        MineLikeVideoFragment likes = Screens.fragment(activity, MineLikeVideoFragment.class);
        TestBackend.idleUntil(() -> !likes.adapter.getData().isEmpty());
        // The liked video's position is found by id because other likes may come first; at stays
        // -1 only if 108 never loaded, and then row() finds no holder.
        int at = -1;
        for (int k = 0; k < likes.adapter.getData().size(); k++) {
            at = likes.adapter.getData().get(k).getVideo().getId() == 108 ? k : at;
        }
        Screens.row(likes.recyclerView, at).performClick();
        VideoPlayActivity player = play(shadowOf(activity).getNextStartedActivity());
        // The player's current page must be the liked video, wherever it sits in the list.
        assertEquals(108, player.adapter.getDataList().get(player.viewPager.getCurrentItem()).getId());
    }

    @Test
    public void myPostsListOpensThePlayerOnTheTappedPost() {
        TestBackend.logIn("13800000003");
        // ListVideoActivity hosts a LikeVideoFragment; tapping its second post opens the player at
        // index 1.
        ListVideoActivity activity = Screens.open(ListVideoActivity.class, new Intent());
        LikeVideoFragment posts = Screens.fragment(activity, LikeVideoFragment.class);
        TestBackend.idleUntil(() -> posts.adapter.getData().size() == 2);
        Screens.row(posts.recyclerView, 1).performClick();
        assertEquals(1, play(shadowOf(activity).getNextStartedActivity()).viewPager.getCurrentItem());
    }
}

/*
 * Robolectric tests of another user's profile screen. Each test starts the backend, logs an
 * account in, and opens FriendsDetailsActivity through page(), which passes the user id in the
 * "USER_ID" extra and waits for userInfo before anything reads the header. The first test checks
 * the header, toggles follow twice, checks the works and likes tabs, then covers the page with the
 * follow button hidden and the logged-out tap. The second test drives the more-menu popup to
 * report and to block, then reads the block list.
 */
package com.zalsanor.novel.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.core.api.UserManager;
import com.zalsanor.novel.R;
import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.ui.mine.BlackListActivity;
import com.zalsanor.novel.ui.mine.BlackListFragment;
import com.zalsanor.novel.ui.mine.FriendsDetailsActivity;
import com.zalsanor.novel.ui.mine.LoginActivity;
import com.zalsanor.novel.ui.mine.MineLikeVideoFragment;
import com.zalsanor.novel.ui.mine.MineListVideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class FriendsDetailsActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * The header views are filled from the userInfo response, so reading them straight after
     * Screens.open could see empty text; the wait prevents that.
     */
    private static FriendsDetailsActivity page(String userId) {
        FriendsDetailsActivity page = Screens.open(FriendsDetailsActivity.class,
                new Intent().putExtra("USER_ID", userId));
        TestBackend.idleUntil(() -> page.userInfo != null);
        return page;
    }

    @Test
    public void userPageShowsHeaderFollowsAndListsTheUsersWorksAndLikes() {
        TestBackend.logIn("13800000005");
        FriendsDetailsActivity page = page("3");
        assertEquals("山间小厨", page.nameView.getText().toString());
        android.content.SharedPreferences session = ShuaApplication.getContext().getSharedPreferences("user", 0);
        // The "user" preferences hold no name yet; after page("5") below, the same key holds that
        // page's name, so only that page writes the session.
        assertEquals(null, session.getString("user_name", null)); // another's page leaves my session alone
        assertEquals("1", page.focusCountView.getText().toString());
        assertEquals("3", page.fansCountView.getText().toString());
        assertEquals("家常菜，十分钟搞定", page.signView.getText().toString());
        assertEquals("关注", page.followButton.getText().toString());
        page.followButton.performClick();
        // The fans count moves 3 to 4 on follow and back to 3 on unfollow; waiting on the count
        // rather than the label shows the request has completed.
        TestBackend.idleUntil(() -> "4".equals(page.fansCountView.getText().toString()));
        assertEquals("已关注", page.followButton.getText().toString());
        page.followButton.performClick();
        TestBackend.idleUntil(() -> "关注".equals(page.followButton.getText().toString()));
        assertEquals("3", page.fansCountView.getText().toString());

        MineListVideoFragment works = (MineListVideoFragment) page.fragments.get(0);
        MineLikeVideoFragment likes = (MineLikeVideoFragment) page.fragments.get(1);
        // The two tabs load separately, so one wait covers both sizes before any row is read.
        TestBackend.idleUntil(() -> works.adapter.getData().size() == 2 && likes.adapter.getData().size() == 1);
        assertEquals(101, likes.adapter.getData().get(0).getVideo().getId());

        assertEquals(View.GONE, page("5").followButton.getVisibility());
        assertEquals("旅行日记", session.getString("user_name", null));

        // The page object is still shown after logout; a follow tap now starts LoginActivity, read
        // from the next activity the shadow recorded.
        UserManager.getInstance().logout(ShuaApplication.getContext());
        page.followButton.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportAndBlockFromTheUsersPage() {
        TestBackend.logIn("13800000004");
        FriendsDetailsActivity page = page("6");
        page.moreButton.performClick();
        // clickText takes the last matching view because the popup's entries lie over the page and
        // may share text with it.
        Screens.clickText(page, "举报");
        Screens.clickText(page, "广告欺诈");
        TestBackend.idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

        page.moreButton.performClick();
        Screens.clickText(page, "拉黑");
        // Blocking asks for confirmation first; the toast only appears after tvConfirm is clicked.
        page.findViewById(R.id.tvConfirm).performClick();
        TestBackend.idleUntil(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        // The block list is opened afresh, so its single row with id 6 shows the block was stored,
        // not just toasted.
        BlackListFragment list = Screens.fragment(Screens.open(BlackListActivity.class, new Intent()),
                BlackListFragment.class);
        TestBackend.idleUntil(() -> list.adapter.getData().size() == 1);
        assertEquals(6, list.adapter.getData().get(0).getBlack_user_id());
    }
}

/*
 * Robolectric tests that drive the follower, following and blacklist screens against TestBackend.
 * Each test logs in a test account and opens an activity through Screens. It takes the hosted
 * fragment and uses idleUntil to wait until the adapter holds the expected rows. It then clicks
 * row buttons and rows and checks labels, adapter models, visibility and the intents that were
 * started. Two helpers read a row's action button, either where it sits or after its holder is
 * rebound to another position, which is how scrolling reuses rows.
 */
package com.zalsanor.novel.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.AddBlack;
import com.zalsanor.novel.ui.mine.BlackListActivity;
import com.zalsanor.novel.ui.mine.BlackListFragment;
import com.zalsanor.novel.ui.mine.FansActivity;
import com.zalsanor.novel.ui.mine.FansFragment;
import com.zalsanor.novel.ui.mine.FocusActivity;
import com.zalsanor.novel.ui.mine.FocusFragment;
import com.zalsanor.novel.ui.mine.FocusListActivity;
import com.zalsanor.novel.ui.mine.FriendsDetailsActivity;
import com.zalsanor.novel.ui.mine.SettingActivity;
import com.app.core.api.ApiCallback;
import com.app.core.api.ApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SocialListsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test's logIn, screens and API calls find the backend
        // started.
        TestBackend.start();
    }

    /**
     * The same tvIsFocus id is the follow button in the fans and following lists and the remove
     * button in the blacklist. This helper therefore serves all three screens.
     */
    private static TextView button(androidx.recyclerview.widget.RecyclerView list, int position) {
        return Screens.row(list, position).findViewById(R.id.tvIsFocus);
    }

    /** The row's holder bound to another row, as scrolling recycles it; its button. */
    private static TextView recycled(androidx.recyclerview.widget.RecyclerView list, int from, int to) {
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.getChildViewHolder(Screens.row(list, from));
        // Rebinding the holder to position `to` reuses a view that may have had its button hidden.
        // If the adapter hid the button without restoring it on the next bind, the recycled row
        // would stay GONE.
        list.getAdapter().bindViewHolder(holder, to);
        return holder.itemView.findViewById(R.id.tvIsFocus);
    }

    @Test
    public void fansListFollowsFromTheRowOpensTheFanAndShowsEmptyView() {
        TestBackend.logIn("13800000003");
        FansActivity activity = Screens.open(FansActivity.class, new Intent());
        FansFragment fans = Screens.fragment(activity, FansFragment.class);
        // The three fans may come in any order, so the loop below finds user 6's row by id instead
        // of assuming a position. If user 6 were missing, pos would stay -1 and the row lookup
        // would fail.
        TestBackend.idleUntil(() -> fans.adapter.getData().size() == 3);
        int pos = -1;
        for (int k = 0; k < 3; k++) {
            if (fans.adapter.getData().get(k).getFans().getId() == 6) {
                pos = k;
            }
        }
        TextView follow = button(fans.recyclerView, pos);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        TestBackend.idleUntil(() -> "已关注".equals(follow.getText().toString()));
        // The click changes the row's model as well as its label: follow_status becomes 2 here.
        assertEquals(2, fans.adapter.getData().get(pos).getFollow_status());
        follow.performClick();
        TestBackend.idleUntil(() -> "关注".equals(follow.getText().toString()));
        // Tapping the row itself, not the button, starts the fan's page and passes the id as the
        // string extra USER_ID.
        Screens.row(fans.recyclerView, pos).performClick();
        assertEquals("6", shadowOf(activity).getNextStartedActivity().getStringExtra("USER_ID"));

        // user 1's fans hold me (3): no button on my own row
        FansFragment other = Screens.fragment(Screens.open(FansActivity.class,
                new Intent().putExtra("USER_ID", "1")), FansFragment.class);
        TestBackend.idleUntil(() -> !other.adapter.getData().isEmpty());
        // Waiting for data is not enough; settle lets the RecyclerView lay out its rows before
        // their views are read.
        Screens.settle();
        int me = -1;
        for (int k = 0; k < other.adapter.getData().size(); k++) {
            boolean mine = other.adapter.getData().get(k).getFans().getId() == 3;
            // Only the logged-in user's own row hides the follow button; every other row shows it.
            assertEquals(mine ? View.GONE : View.VISIBLE, button(other.recyclerView, k).getVisibility());
            me = mine ? k : me;
        }
        // Picks any other position to rebind to: me = 2 rebinds the holder to 0, and me = 0
        // rebinds it to 1.
        assertEquals(View.VISIBLE, recycled(other.recyclerView, me, me == 0 ? 1 : 0).getVisibility());
        // nobody follows user 6
        FansFragment none = Screens.fragment(Screens.open(FansActivity.class,
                new Intent().putExtra("USER_ID", "6")), FansFragment.class);
        // User 6 has no fans, so position 0 holds the empty-view row with its message instead of a
        // data row.
        Screens.settle();
        TextView empty = Screens.row(none.recyclerView, 0).findViewById(R.id.emptyTitle);
        assertEquals("该作者还没有粉丝~", empty.getText().toString());
    }

    @Test
    public void followListUnfollowsAndFollowsBackOpensThePageAndShowsEmptyView() {
        TestBackend.logIn("13800000006");
        FocusActivity activity = Screens.open(FocusActivity.class, new Intent());
        FocusFragment focus = Screens.fragment(activity, FocusFragment.class);
        // The logged-in user 6 follows only user 3, so the list has exactly one row.
        TestBackend.idleUntil(() -> focus.adapter.getData().size() == 1);
        assertEquals(3, focus.adapter.getData().get(0).getUser().getId());
        TextView button = button(focus.recyclerView, 0);
        assertEquals(1, focus.adapter.getData().get(0).getFollow_status());
        assertEquals("已关注", button.getText().toString());
        button.performClick();
        // The button is looked up again on every check instead of reusing `button`, so the check
        // still holds if the row's view is replaced after the update.
        TestBackend.idleUntil(() -> "关注".equals(button(focus.recyclerView, 0).getText().toString()));
        button(focus.recyclerView, 0).performClick();
        TestBackend.idleUntil(() -> "已关注".equals(button(focus.recyclerView, 0).getText().toString()));
        Screens.row(focus.recyclerView, 0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendsDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("3", page.getStringExtra("USER_ID"));

        TestBackend.logIn("13900000021");
        FocusFragment none = Screens.fragment(Screens.open(FocusActivity.class, new Intent()), FocusFragment.class);
        Screens.settle();
        // An account that follows nobody gets the empty-view row at position 0.
        assertNotNull(Screens.row(none.recyclerView, 0).findViewById(R.id.emptyTitle));

        FocusListActivity tabs = Screens.open(FocusListActivity.class, new Intent().putExtra("USER_ID", "3"));
        // Two tabs for user 3: following at index 0 and fans at index 1. The adapters are checked
        // for null before their data, so polling does not throw while the fragments are still
        // being created.
        TestBackend.idleUntil(() -> tabs.fragments.size() == 2
                && ((FocusFragment) tabs.fragments.get(0)).adapter != null
                && ((FansFragment) tabs.fragments.get(1)).adapter != null
                && ((FocusFragment) tabs.fragments.get(0)).adapter.getData().size() == 1
                && ((FansFragment) tabs.fragments.get(1)).adapter.getData().size() == 3);

        TestBackend.logIn("13800000003"); // user 1 follows me (3) and user 5
        FocusFragment ones = Screens.fragment(Screens.open(FocusActivity.class,
                new Intent().putExtra("USER_ID", "1")), FocusFragment.class);
        TestBackend.idleUntil(() -> ones.adapter.getData().size() == 2);
        // With two rows, the logged-in user's own row is 0 or 1 and the other is 1 - me.
        int me = ones.adapter.getData().get(0).getUser().getId() == 3 ? 0 : 1;
        assertEquals(View.GONE, button(ones.recyclerView, me).getVisibility());
        assertEquals(View.VISIBLE, recycled(ones.recyclerView, me, 1 - me).getVisibility());
    }

    @Test
    public void blacklistFromSettingsRemovesAUserFromTheList() {
        TestBackend.logIn("13800000002");
        // A one-element array lets the anonymous callback increment a counter that the lambda
        // below can read.
        int[] blocked = new int[1];
        for (String user : new String[]{"4", "5", "6"}) {
            ApiService.getInstance().addBlack(user, new ApiCallback<AddBlack>() {
                @Override
                public void onSuccess(AddBlack data) {
                    // Only answers with code 200 count as a block.
                    blocked[0] += data.getCode() == 200 ? 1 : 0;
                }

                @Override
                public void onFail(int code, String message) {
                }
            });
            // Each block must land before the next starts: after "4" the count must be 1, after
            // "5" 2 and after "6" 3. This fixes the order in which the users were added.
            TestBackend.idleUntil(() -> blocked[0] == Integer.parseInt(user) - 3);
        }
        SettingActivity settings = Screens.open(SettingActivity.class, new Intent());
        // The settings row only starts an intent; that intent is then used to build
        // BlackListActivity.
        settings.findViewById(R.id.llBalack).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(BlackListActivity.class.getName(), next.getComponent().getClassName());
        BlackListActivity activity = Screens.open(BlackListActivity.class, next);
        BlackListFragment list = Screens.fragment(activity, BlackListFragment.class);
        TestBackend.idleUntil(() -> list.adapter.getData().size() == 3);
        // The user blocked last, 6, is listed first, so positions 0 and 1 are users 6 and 5.
        assertEquals(6, list.adapter.getData().get(0).getBlack_user_id());
        button(list.recyclerView, 0).performClick();
        // The second removal is sent while the first is still pending. Both must be applied,
        // leaving only user 4.
        button(list.recyclerView, 1).performClick(); // before the first answer lands
        TestBackend.idleUntil(() -> list.adapter.getData().size() == 1);
        Screens.settle();
        assertEquals(4, list.adapter.getData().get(0).getBlack_user_id());
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
    }
}

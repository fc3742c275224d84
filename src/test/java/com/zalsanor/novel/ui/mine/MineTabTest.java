package com.zalsanor.novel.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.core.api.ApiCallback;
import com.app.core.api.ApiService;
import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.MessageCommentList;
import com.zalsanor.novel.bean.comment.VideoCommentEntity;
import com.zalsanor.novel.ui.gift.H5Activity;
import com.zalsanor.novel.ui.mine.notice.CommentActivity;
import com.zalsanor.novel.ui.mine.notice.CommentListFragment;
import com.zalsanor.novel.ui.mine.notice.MessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.request.AppConstants;
import app.advert.ChannelPromoGate;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000001");
    }

    @After
    public void tearDown() {
        // The gate flags are static, so without this reset a value set by one test would persist
        // into the next in the same process.
        ChannelPromoGate.review = false;
        ChannelPromoGate.audit = false;
    }

    /** The Mine tab of MainActivity in promo mode, with the user's answer (me) bound. */
    static MineFragment openMine() {
        // Set before MainActivity is built, so the flag is already in effect during its setup.
        ChannelPromoGate.review = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // Idling runs the work the tab click posted before mineFragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = main.mineFragment;
        // A non-zero id distinguishes the server's answer from a userData object that exists but
        // is not filled yet.
        TestBackend.idleUntil(() -> mine.userData != null && mine.userData.getId() != 0);
        return mine;
    }

    /** Clicks the shown view and returns the H5 page's address or the started screen's name. */
    private static String opened(MineFragment mine, int id) {
        View view = mine.getView().findViewById(id);
        // performClick works on hidden views too, so visibility is asserted first to catch an
        // entry that should not be shown.
        assertTrue(view.isShown());
        view.performClick();
        // started consumes the intent, so each call sees only the screen its own click opened.
        Intent intent = LoginTest.started(mine.getActivity());
        // H5 pages carry their address in the money extra; other screens drop everything up to the
        // last dot, e.g. ".ui.mine.SettingActivity" becomes "SettingActivity".
        return H5Activity.class.getName().equals(intent.getComponent().getClassName())
                ? intent.getStringExtra("money") : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void mineTabShowsTheUserAndOpensEachEntry() {
        MineFragment mine = openMine();
        assertEquals(mine.userData.getName(), ((TextView) mine.getView().findViewById(R.id.tvName)).getText().toString());
        // A logged-in user sees the edit label on tvLogin.
        assertEquals("编辑资料", ((TextView) mine.getView().findViewById(R.id.tvLogin)).getText().toString());
        assertEquals(String.valueOf(mine.userData.getFans_count()),
                ((TextView) mine.getView().findViewById(R.id.tvIsFocus)).getText().toString());
        ViewPager pages = mine.getView().findViewById(R.id.vp);
        // The pager's two titles are checked in order.
        assertEquals("喜欢", pages.getAdapter().getPageTitle(0));
        assertEquals("作品", pages.getAdapter().getPageTitle(1));

        // The avatar and tvLogin both lead to the same edit screen.
        assertEquals("EditPersonalActivity", opened(mine, R.id.imgAvatar));
        assertEquals("EditPersonalActivity", opened(mine, R.id.tvLogin));
        assertEquals("SettingActivity", opened(mine, R.id.imgSetting));
        assertEquals("FansActivity", opened(mine, R.id.llFans));
        assertEquals("FocusActivity", opened(mine, R.id.llFocus));
        assertEquals("MyLoveActivity", opened(mine, R.id.rll_lick_container));
        assertEquals("MyLoveActivity", opened(mine, R.id.flMyLove));
        assertEquals("MyWorksActivity", opened(mine, R.id.rll_video_container));
        assertEquals(AppConstants.H5_BASE_URL + "feedback", opened(mine, R.id.flKeFu));
        assertEquals(AppConstants.H5_BASE_URL + "invite", opened(mine, R.id.rtv_subsidy_invitation_code));
        // Unlike the banner's helpEarn link below, this one carries ShuaApplication.token as a
        // query parameter.
        assertEquals(AppConstants.H5_BASE_URL + "helpEarn?token=" + com.zalsanor.novel.ShuaApplication.token,
                opened(mine, R.id.imgInvitationFriend));
        assertTrue(mine.getView().findViewById(R.id.ll_withdraw).isShown());
    }

    @Test
    public void theBannerShowsTheServersMineBannersAndOpensTheirPages() {
        MineFragment mine = openMine();
        TestBackend.idleUntil(() -> mine.bannerView.getAdapter() != null && mine.bannerView.getAdapter().getItemCount() == 2);
        // Measuring and laying out at 1080 wide and the banner's own height creates its item
        // views, so banner_image can be found and passes isShown.
        mine.bannerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mine.bannerView.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        mine.bannerView.layout(0, 0, 1080, mine.bannerView.getLayoutParams().height);
        assertEquals(AppConstants.H5_BASE_URL + "helpEarn", opened(mine, R.id.banner_image));
    }

    /** User 1 comments on user 4's run; user 4's Mine tab shows the dot, and the message centre lists it. */
    @Test
    public void anotherUsersCommentLightsTheDotAndShowsInTheMessageCentre() {
        // First, still as the setUp user, a comment is stored on video 106; done turns true once
        // it succeeds.
        boolean[] done = new boolean[1];
        ApiService.getInstance().storeComment("106", "雨天跑步要小心", new ApiCallback<BaseData<VideoCommentEntity>>() {
            @Override
            public void onSuccess(BaseData<VideoCommentEntity> data) {
                done[0] = true;
            }
        });
        TestBackend.idleUntil(() -> done[0]);
        // Then the test switches to the video's owner and marks the notice notifications read; the
        // same flag turning back to false signals that call's success.
        TestBackend.logIn("13800000004");
        ApiService.getInstance().markNotificationRead("notice", new ApiCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                done[0] = false;
            }
        });
        TestBackend.idleUntil(() -> !done[0]);
        MineFragment mine = openMine();
        View dot = mine.getView().findViewById(R.id.imgUnread);
        // The dot appears asynchronously, once the unread state has been fetched after the tab
        // opened.
        TestBackend.idleUntil(dot::isShown);

        assertTrue(mine.getView().findViewById(R.id.imgNotice).isShown());
        mine.getView().findViewById(R.id.imgNotice).performClick();
        MessageActivity centre = LoginTest.next(mine.getActivity(), MessageActivity.class);
        centre.findViewById(R.id.ll_comment).performClick();
        CommentActivity comments = LoginTest.next(centre, CommentActivity.class);
        // The list fragment is found by the tag equal to its class name.
        CommentListFragment list = (CommentListFragment) comments.getSupportFragmentManager()
                .findFragmentByTag(CommentListFragment.class.getName());
        TestBackend.idleUntil(() -> list.adapter != null && !list.adapter.getData().isEmpty());
        // The first entry's news part must carry the comment text stored above.
        MessageCommentList.DataBean.DateBean.NewsBean news = list.adapter.getData().get(0).getData().getNews();
        assertEquals("小鹿", news.getUser_name());
        assertEquals("雨天跑步要小心", news.getContent());

        assertTrue(mine.getView().findViewById(R.id.flMyWorks).isShown());
        mine.getView().findViewById(R.id.flMyWorks).performClick();
        MyWorksActivity works = LoginTest.next(mine.getActivity(), MyWorksActivity.class);
        MineListVideoFragment worksList = (MineListVideoFragment) works.getSupportFragmentManager().getFragments().get(0);
        TestBackend.idleUntil(() -> !worksList.adapter.getData().isEmpty());
        // The owner's works list must start with video 106, the one commented on.
        assertEquals(106, worksList.adapter.getData().get(0).getId());
    }

    @Test
    public void auditModeHidesMessagesWorksAndMoney() {
        // Set before openMine, which also turns on review, so both flags are in effect while the
        // tab is built.
        ChannelPromoGate.audit = true;
        MineFragment mine = openMine();
        for (int id : new int[]{R.id.imgNotice, R.id.flMyWorks, R.id.center_mine_container, R.id.ll_withdraw,
                R.id.flKeFu, R.id.banner_view, R.id.ll_ad_content}) {
            // isShown is also false when an ancestor is hidden, so hiding a container is enough
            // for this to pass.
            assertFalse(mine.getView().findViewById(id).isShown());
        }
    }
}

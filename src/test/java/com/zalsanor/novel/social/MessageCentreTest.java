/*
 * Robolectric tests of the message centre and its four notice lists: comments, likes, new fans and
 * system notices. centre() opens MessageActivity and waits for the latest notice title before
 * badges are read; open() clicks a row and returns the intent it started; played() waits for and
 * checks a VideoPlayActivity start. Several tests open a list first and call centre() again
 * afterwards, so a hidden badge shows that viewing the list marked it read. The last test follows
 * a notice link through H5Activity and a confirm popup, then passes result codes back up to the
 * centre.
 */
package com.zalsanor.novel.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.app.core.api.ApiService;
import com.app.core.api.DataCallback;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.MessageCommentList;
import com.zalsanor.novel.bean.NoticeBean;
import com.zalsanor.novel.bean.ToggleLikeBean;
import com.zalsanor.novel.ui.gift.H5Activity;
import com.zalsanor.novel.ui.mine.CommentListVM;
import com.zalsanor.novel.ui.mine.PraiseListVM;
import com.zalsanor.novel.ui.mine.notice.CommentActivity;
import com.zalsanor.novel.ui.mine.notice.CommentListFragment;
import com.zalsanor.novel.ui.mine.notice.FeedActivity;
import com.zalsanor.novel.ui.mine.notice.FeedListFragment;
import com.zalsanor.novel.ui.mine.notice.LoveActivity;
import com.zalsanor.novel.ui.mine.notice.LoveListFragment;
import com.zalsanor.novel.ui.mine.notice.MessageActivity;
import com.zalsanor.novel.ui.mine.notice.NoticeActivity;
import com.zalsanor.novel.ui.mine.notice.NoticeListFragment;
import com.zalsanor.novel.video.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    private static MessageActivity centre() {
        MessageActivity centre = Screens.open(MessageActivity.class, new Intent());
        TestBackend.idleUntil(() -> centre.noticeTitleView.getText().length() > 0);
        return centre;
    }

    /** Clicks the row and returns what it started. */
    private static Intent open(Activity activity, int rowId) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // only what this click started.
        activity.findViewById(rowId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent played(Activity activity) {
        // peek is used for the wait so it does not consume the intent that the next line reads and
        // checks.
        TestBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void messageCentreShowsUnreadBadgesAndTheLatestNoticeAndOpensEachList() {
        TestBackend.logIn("13800000004");
        // A one-element array lets the anonymous callback set a flag that the lambda below reads,
        // since captured locals must be effectively final.
        boolean[] liked = new boolean[1];
        // A like is made as one account before another logs in and opens the centre; the like
        // badge below is expected to read 1.
        ApiService.getInstance().toggleVideoLike(103, new DataCallback<BaseData<ToggleLikeBean>>() {
            @Override
            public void onSuccess(BaseData<ToggleLikeBean> data) {
                liked[0] = true;
            }
        });
        TestBackend.idleUntil(() -> liked[0]);
        TestBackend.logIn("13800000002");
        MessageActivity centre = centre();
        assertEquals("赚钱攻略上线啦", centre.noticeTitleView.getText().toString());
        assertEquals("1", centre.loveNumberView.getText().toString());
        assertEquals(View.VISIBLE, centre.loveNumberView.getVisibility());
        assertEquals("3", centre.systemNumberView.getText().toString());
        // A badge with no unread items is hidden rather than showing 0.
        assertEquals(View.GONE, centre.commentNumberView.getVisibility());
        assertEquals(CommentActivity.class.getName(), open(centre, R.id.ll_comment).getComponent().getClassName());
        assertEquals(LoveActivity.class.getName(), open(centre, R.id.ll_love).getComponent().getClassName());
        assertEquals(FeedActivity.class.getName(), open(centre, R.id.ll_feed).getComponent().getClassName());
        assertEquals(NoticeActivity.class.getName(), open(centre, R.id.ll_system).getComponent().getClassName());
    }

    @Test
    public void commentNoticesShowReplyOnlyForRepliesAreMarkedReadAndOpenTheVideo() {
        TestBackend.logIn("13800000001");
        CommentActivity activity = Screens.open(CommentActivity.class, new Intent());
        CommentListFragment list = Screens.fragment(activity, CommentListFragment.class);
        TestBackend.idleUntil(() -> list.adapter.getData().size() >= 4);
        // The reply marker must be VISIBLE only for rows whose news type is "reply" and GONE for
        // the rest; every loaded row is checked, at least four.
        for (int k = 0; k < list.adapter.getData().size(); k++) {
            MessageCommentList.DataBean.DateBean.NewsBean news = list.adapter.getData().get(k).getData().getNews();
            assertEquals("reply".equals(news.getType()) ? View.VISIBLE : View.GONE,
                    Screens.row(list.recyclerView, k).findViewById(R.id.tvReply).getVisibility());
        }
        // centre() is opened after the comment list has loaded, so the hidden badge shows that
        // loading the list marked the comments read.
        assertEquals(View.GONE, centre().commentNumberView.getVisibility());
        Screens.row(list.recyclerView, 0).performClick();
        // The player receives the list it pages through in the "hotdataList" extra.
        assertTrue(played(activity).getSerializableExtra("hotdataList") != null);
    }

    @Test
    public void likeNoticesAreMarkedReadAndOpenTheVideo() {
        TestBackend.logIn("13800000001");
        LoveActivity activity = Screens.open(LoveActivity.class, new Intent());
        LoveListFragment list = Screens.fragment(activity, LoveListFragment.class);
        TestBackend.idleUntil(() -> list.adapter.getData().size() >= 3);
        // Same order as for comments: the like list loads first, then a fresh centre shows the
        // like badge cleared.
        assertEquals(View.GONE, centre().loveNumberView.getVisibility());
        Screens.row(list.recyclerView, 0).performClick();
        played(activity);
    }

    @Test
    public void newFansFromTheCentreFollowBackAndClearTheBadge() {
        TestBackend.logIn("13800000002");
        MessageActivity centre = centre();
        // The intent from the centre's feed row is passed on, so FeedActivity starts with exactly
        // what the centre sent.
        FeedActivity activity = Screens.open(FeedActivity.class, open(centre, R.id.ll_feed));
        FeedListFragment list = Screens.fragment(activity, FeedListFragment.class);
        TestBackend.idleUntil(() -> !list.adapter.getData().isEmpty());
        assertEquals(5, list.adapter.getData().get(0).getFans().getId());
        TextView button = Screens.row(list.recyclerView, 0).findViewById(R.id.tvIsFocus);
        assertEquals("关注", button.getText().toString());
        button.performClick();
        // Waiting on the model's follow_status becoming 2 rather than on the label, then the row
        // is laid out again before its label is read.
        TestBackend.idleUntil(() -> list.adapter.getData().get(0).getFollow_status() == 2);
        assertEquals("已关注", ((TextView) Screens.row(list.recyclerView, 0).findViewById(R.id.tvIsFocus))
                .getText().toString());
        // Following back from the list also clears the new-fans badge in a fresh centre.
        assertEquals(View.GONE, centre().feedNumberView.getVisibility());
    }

    @Test
    public void theListModelsLoadLikeNoticesAndSystemNotices() {
        TestBackend.logIn("13800000001");
        // The two view models are driven directly without any screen; both request page 1, and the
        // wait holds until both LiveData values are set.
        CommentListVM comments = new CommentListVM();
        PraiseListVM praises = new PraiseListVM();
        comments.loadPraiseNotifications(1);
        praises.requestNotify(1);
        TestBackend.idleUntil(() -> comments.getPraiseNotifications().getValue() != null
                && praises.getNotifyLiveData().getValue() != null);
        // Every row loaded as a praise notification must have news type "praise".
        for (MessageCommentList.DataBean row : comments.getPraiseNotifications().getValue().getData()) {
            assertEquals("praise", row.getData().getNews().getType());
        }
        // The first system notice is the same title that centre() shows as the latest notice.
        Object notice = praises.getNotifyLiveData().getValue().getData().get(0);
        assertEquals("赚钱攻略上线啦", ((NoticeBean) notice).getTitle());
    }

    @Test
    public void aNoticeLinkOpensItsPageAndTheRewardConfirmClosesBackToMine() {
        TestBackend.logIn("13900000041");
        MessageActivity centre = centre();
        Intent noticeIntent = open(centre, R.id.ll_system);
        NoticeActivity activity = Screens.open(NoticeActivity.class, noticeIntent);
        NoticeListFragment list = Screens.fragment(activity, NoticeListFragment.class);
        TestBackend.idleUntil(() -> list.adapter.getData().size() == 3);
        // Row 0's image loads asynchronously, so the wait holds until its drawable is set.
        android.widget.ImageView image = Screens.row(list.recyclerView, 0).findViewById(R.id.imgDetails);
        TestBackend.idleUntil(() -> image.getDrawable() != null);
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.recyclerView.getChildViewHolder(
                Screens.row(list.recyclerView, 0));
        // Rebinding row 0's holder to position 1, which has no image, must clear the drawable left
        // over; otherwise a recycled row would show the earlier picture. Binding position 0 again
        // restores the row for the link check.
        list.recyclerView.getAdapter().bindViewHolder(holder, 1); // recycled for a notice with no image
        assertNull(image.getDrawable());
        list.recyclerView.getAdapter().bindViewHolder(holder, 0);
        TextView description = Screens.row(list.recyclerView, 0).findViewById(R.id.tv_description);
        ((Spanned) description.getText()).getSpans(0, description.length(), ClickableSpan.class)[0].onClick(description);
        // The link starts H5Activity for a result, with a "money" extra ending in "helpEarn".
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("money").endsWith("helpEarn"));
        // A canceled result from the page makes the notice screen show its confirm popup;
        // confirming finishes it with RESULT_OK.
        shadowOf(activity).receiveResult(page, Activity.RESULT_CANCELED, null);
        TestBackend.idleUntil(() -> activity.findViewById(R.id.tv_popup_confirm) != null);
        activity.findViewById(R.id.tv_popup_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The centre receives that RESULT_OK for the intent it started and finishes as well, so
        // the whole chain closes back to the screen before the centre.
        shadowOf(centre).receiveResult(noticeIntent, Activity.RESULT_OK, null);
        assertTrue(centre.isFinishing());
    }
}

/*
 * Robolectric tests of the comment sheet opened from a video in the home feed. They run on an
 * 1800dp-tall screen so more rows have laid-out holders at once. openSheet starts the app with
 * HomeFeedTest, shows a video and taps its comment button. It then waits until MainActivity's
 * commentFragment holds a shown CommentListFragment with rows. Tests act on rows through the
 * adapter's CommentEntity list and the RecyclerView's holders. Dialogs are found in a fragment's
 * child manager by class-name tag, and item types as used here are 0 for a comment, 1 for a reply,
 * 2 for a row that loads more replies and 3 for the empty row.
 */
package com.zalsanor.novel.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.R;
import com.app.core.api.UserManager;
import com.zalsanor.novel.bean.comment.CommentEntity;
import com.zalsanor.novel.ui.mine.LoginActivity;
import com.zalsanor.novel.ui.dialog.BottomCommentDialog;
import com.zalsanor.novel.ui.dialog.BottomOperateDialog;
import com.zalsanor.novel.video.LittleVideoListAdapter;

import android.content.ClipboardManager;
import android.content.Context;
import org.robolectric.shadows.ShadowToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.TestBackend;

/** The comment sheet, opened from the home feed's comment button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class CommentSheetTest {

    /**
     * Set by openSheet and read by tests after it returns.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Opens the sheet of the video from its page in the feed and waits for its first page of comments. */
    private CommentListFragment openSheet(String phone, int videoId) {
        activity = HomeFeedTest.startApp(phone);
        HomeFeedTest.showVideo(activity.homeFragment, videoId).getCommentLayout().performClick();
        // The null checks come first, so the lambda can be polled while the sheet and its list are
        // still being created.
        TestBackend.idleUntil(() -> activity.commentFragment != null && activity.commentFragment.commentListFragment != null
                && activity.commentFragment.isShowing() && rows(activity.commentFragment.commentListFragment).size() > 0);
        return activity.commentFragment.commentListFragment;
    }

    private static List<CommentEntity> rows(CommentListFragment list) {
        // Before the first load there is no adapter; an empty list lets wait conditions be polled
        // instead of throwing.
        return list.adapter == null ? new ArrayList<>() : list.adapter.getData();
    }

    private static List<Integer> types(CommentListFragment list) {
        List<Integer> types = new ArrayList<>();
        for (CommentEntity row : rows(list)) {
            types.add(row.itemType);
        }
        return types;
    }

    private static View rowView(CommentListFragment list, int position) {
        // Null for a position that has not been laid out, so tests wait for a non-null row before
        // touching it.
        RecyclerView.ViewHolder holder = list.recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void commentButtonOpensTheSheetWithTheVideosCommentsAndItCollapsesAway() {
        CommentListFragment list = openSheet("13800000002", 101);
        assertEquals("101", activity.commentFragment.videoId);
        // Video 101 starts with a comment, its reply, a row for more replies and a second comment.
        assertEquals(List.of(0, 1, 2, 0), types(list).subList(0, 4));
        TestBackend.idleUntil(() -> rowView(list, 3) != null);
        assertEquals("好美的早晨，下次去杭州一定早起", text(rowView(list, 0), R.id.comment));
        assertEquals("回复 山间小厨：六点前到最好，人最少", text(rowView(list, 1), R.id.comment));
        assertEquals("这是断桥那边吗？", text(rowView(list, 3), R.id.comment));

        // The back button closes the sheet; the test waits until the fragment is removed.
        activity.findViewById(R.id.iv_back).performClick();
        HomeCommentFragment sheet = activity.commentFragment;
        TestBackend.idleUntil(() -> !sheet.isAdded());
        assertFalse(sheet.isShowing());
    }

    private static <T extends com.meis.base.mei.base.BaseDialog> T shown(androidx.fragment.app.Fragment host, Class<T> type) {
        // Waits for both the fragment and its view, so fields such as inputEditText are bound
        // before the caller uses them.
        TestBackend.idleUntil(() -> host.getChildFragmentManager().findFragmentByTag(type.getName()) != null
                && host.getChildFragmentManager().findFragmentByTag(type.getName()).getView() != null);
        return type.cast(host.getChildFragmentManager().findFragmentByTag(type.getName()));
    }

    private static void send(BottomCommentDialog dialog, String text) {
        dialog.inputEditText.setText(text);
        dialog.sendView.performClick();
        // The dialog removes itself after sending, and callers read the list straight after this
        // wait.
        TestBackend.idleUntil(() -> !dialog.isAdded());
    }

    @Test
    public void postedCommentGoesOnTopAndCountsAnEmptyOneIsRefused() {
        CommentListFragment list = openSheet("13800000006", 107);
        HomeFragment home = activity.homeFragment;
        LittleVideoListAdapter.MyHolder page = HomeFeedTest.showVideo(home, 107);
        int count = Integer.parseInt(page.getCommentCountView().getText().toString());
        int rows = rows(list).size();
        TextView header = activity.commentFragment.getView().findViewById(R.id.tv_total);
        // The header shows the same count as the feed page's comment counter.
        assertEquals(count + "条评论", header.getText().toString());

        activity.findViewById(R.id.comment_layout).performClick();
        BottomCommentDialog dialog = shown(activity.commentFragment, BottomCommentDialog.class);
        dialog.inputEditText.setText("   ");
        // Whitespace-only text disables the send button.
        assertFalse(dialog.sendView.isEnabled());
        dialog.inputEditText.setText("");
        // performClick runs the listener even for a disabled view. An empty text is refused with a
        // toast, the dialog closes and no row is added.
        dialog.sendView.performClick();
        TestBackend.idleUntil(() -> !dialog.isAdded());
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(rows, rows(list).size());

        activity.findViewById(R.id.comment_layout).performClick();
        // Surrounding spaces are trimmed. The new comment goes to position 0, and both the feed
        // counter and the header rise by one.
        send(shown(activity.commentFragment, BottomCommentDialog.class), "  日落真好看 ");
        assertEquals("日落真好看", rows(list).get(0).content);
        assertEquals(rows + 1, rows(list).size());
        assertEquals(String.valueOf(count + 1), page.getCommentCountView().getText().toString());
        assertEquals((count + 1) + "条评论", header.getText().toString());
    }

    @Test
    public void replyGoesUnderItsCommentAndMoreLoadsTheOtherReplies() {
        CommentListFragment list = openSheet("13800000005", 101);
        TestBackend.idleUntil(() -> rowView(list, 2) != null);
        // Row 2 is the more-replies row. Clicking it replaces that row with the loaded reply, so
        // types go from 0,1,2,0 to 0,1,1,0.
        rowView(list, 2).performClick();
        TestBackend.idleUntil(() -> types(list).subList(0, 4).equals(List.of(0, 1, 1, 0)));
        assertEquals("收藏了", rows(list).get(2).content);

        TestBackend.idleUntil(() -> rowView(list, 3) != null);
        rowView(list, 3).performClick();
        // Tapping a comment opens the reply dialog in the list's own child manager, with a hint
        // naming that comment's author.
        BottomCommentDialog dialog = shown(list, BottomCommentDialog.class);
        assertEquals("回复 @跑步的猫：", dialog.inputEditText.getHint().toString());
        send(dialog, "是的，就在断桥");
        // The reply is placed right under its comment, at position 4, and the comment's
        // reply_count becomes 1.
        CommentEntity reply = rows(list).get(4);
        assertEquals(1, reply.itemType);
        assertEquals("是的，就在断桥", reply.content);
        assertEquals("跑步的猫", reply.to_user.name);
        assertEquals(1, rows(list).get(3).reply_count);
    }

    @Test
    public void likeACommentAndAReply() {
        CommentListFragment list = openSheet("13800000004", 104);
        TestBackend.idleUntil(() -> rowView(list, 2) != null);
        // Position 0 is a comment and position 2 a reply. Liking toggles either way: liked false
        // with count 5 becomes true with 6, and liked true with 5 becomes false with 4.
        for (int position : new int[] {0, 2}) {
            CommentEntity row = rows(list).get(position);
            boolean liked = row.is_praise_user;
            int count = row.praise_count;
            rowView(list, position).findViewById(R.id.praise_layout).performClick();
            TestBackend.idleUntil(() -> rows(list).get(position).is_praise_user != liked);
            assertEquals(count + (liked ? -1 : 1), rows(list).get(position).praise_count);
            TestBackend.idleUntil(() -> text(rowView(list, position), R.id.tv_praise_number)
                    .equals(String.valueOf(count + (liked ? -1 : 1))));
        }
    }

    @Test
    public void longPressCopiesDeletesOwnRowsAndReports() {
        CommentListFragment list = openSheet("13800000003", 106);
        // the author's own comment and a reply to it, then copy, report and delete them
        activity.findViewById(R.id.comment_layout).performClick();
        // Video 106 starts with only the empty row; the first posted comment replaces it.
        assertEquals(List.of(3), types(list));
        send(shown(activity.commentFragment, BottomCommentDialog.class), "雨天也要注意安全");
        TestBackend.idleUntil(() -> types(list).equals(List.of(0)) && rowView(list, 0) != null);
        rowView(list, 0).performClick();
        send(shown(list, BottomCommentDialog.class), "谢谢提醒");
        TestBackend.idleUntil(() -> rowView(list, 1) != null);
        assertEquals(List.of(0, 1), types(list));

        rowView(list, 1).performLongClick();
        BottomOperateDialog operate = shown(list, BottomOperateDialog.class);
        operate.copyView.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("谢谢提醒", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // shown() would otherwise find the old copy dialog, so the test waits until it is gone
        // before the next long press.
        TestBackend.idleUntil(() -> list.getChildFragmentManager().findFragmentByTag(BottomOperateDialog.class.getName()) == null);
        rowView(list, 1).performLongClick();
        BottomOperateDialog report = shown(list, BottomOperateDialog.class);
        report.saoraoView.performClick();
        TestBackend.idleUntil(() -> !report.isAdded());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

        rowView(list, 1).performLongClick();
        BottomOperateDialog delete = shown(list, BottomOperateDialog.class);
        assertEquals(View.VISIBLE, delete.deleteView.getVisibility());
        // Delete is offered on the user's own reply. Removing it drops the parent's reply_count
        // back to 0.
        delete.deleteView.performClick();
        TestBackend.idleUntil(() -> !delete.isAdded());
        assertEquals(List.of(0), types(list));
        assertEquals(0, rows(list).get(0).reply_count);

        rowView(list, 0).performLongClick();
        shown(list, BottomOperateDialog.class).deleteView.performClick();
        // Deleting the last comment leaves either the empty row or no rows, and the sheet's count
        // becomes 0.
        TestBackend.idleUntil(() -> types(list).equals(List.of(3)) || rows(list).isEmpty());
        assertEquals(0, activity.commentFragment.commentNum);
    }

    @Test
    public void aLongPressOnOthersRowsOffersNoDeleteAndNoReplyAndGuestsAreSentToLogIn() {
        CommentListFragment list = openSheet("13800000002", 104);
        TestBackend.idleUntil(() -> rowView(list, 0) != null);
        View row = rowView(list, 0);
        long t = SystemClock.uptimeMillis();
        // Unlike performLongClick, a real down, a wait 100 ms past the long-press timeout and an
        // up go through the view's own long-press detection.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        BottomOperateDialog operate = shown(list, BottomOperateDialog.class);
        assertEquals(View.GONE, operate.deleteView.getVisibility());
        HomeFeedTest.settle();
        // The up that ends a long press must not count as a tap on the row, so no reply dialog is
        // opened.
        assertNull(list.getChildFragmentManager().findFragmentByTag(BottomCommentDialog.class.getName()));

        // After logout, both commenting and liking send the user to LoginActivity, and no comment
        // dialog is created.
        UserManager.getInstance().logout(activity);
        activity.findViewById(R.id.comment_layout).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        rowView(list, 0).findViewById(R.id.praise_layout).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(activity.commentFragment.commentDialog);
    }
}

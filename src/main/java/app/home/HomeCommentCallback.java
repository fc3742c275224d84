/*
 * Keeps the home comment list in step with the bottom comment dialog. A sent top-level comment is
 * inserted at the given position, the fragment is told a comment was added, and a pending refresh
 * runs once. When the dialog is dismissed, message 1 is posted to the fragment's handler.
 */
package app.home;

import com.zalsanor.novel.bean.comment.CommentEntity;
import com.zalsanor.novel.ui.dialog.BottomCommentDialog;
import com.zalsanor.novel.ui.home.HomeCommentFragment;

public class HomeCommentCallback implements BottomCommentDialog.CommentListener {
    private final HomeCommentFragment fragment;

    public HomeCommentCallback(HomeCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommentSent(int position, boolean isReply, boolean replyFlag, CommentEntity comment) {
        // A reply adds nothing, does not call onCommentAdded and skips the refresh.
        if (isReply) {
            return;
        }
        if (HomeCommentFragment.getCommentListFragment(fragment) != null) {
            // The list fragment can be null, so each use is checked. onCommentAdded below still
            // runs when it is null.
            HomeCommentFragment.getCommentListFragment(fragment).addComment(position, comment);
        }
        HomeCommentFragment.onCommentAdded(fragment);
        if (HomeCommentFragment.getCommentListFragment(fragment) != null && HomeCommentFragment.getCommentListFragment(fragment).needsRefresh()) {
            // The flag is cleared before refresh, so a later sent comment does not trigger the
            // same refresh again.
            HomeCommentFragment.getCommentListFragment(fragment).setNeedsRefresh(false);
            HomeCommentFragment.getCommentListFragment(fragment).refresh();
        }
    }

    /**
     * 弹框消失
     */
    @Override
    public void onDialogDismissed() {
        HomeCommentFragment.getHandler(fragment).sendEmptyMessage(1);
    }
}

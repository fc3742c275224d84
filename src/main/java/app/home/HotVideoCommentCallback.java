/*
 * Keeps the hot video comment list in step with the bottom comment dialog. A sent top-level
 * comment is inserted at its position and a pending refresh runs once. On dismissal, message 1 is
 * posted to the activity's handler.
 */
package app.home;

import com.zalsanor.novel.bean.comment.CommentEntity;
import com.zalsanor.novel.ui.dialog.BottomCommentDialog;
import com.zalsanor.novel.ui.home.HotVideoDetailActivity;

public class HotVideoCommentCallback implements BottomCommentDialog.CommentListener {
    private final HotVideoDetailActivity activity;

    public HotVideoCommentCallback(HotVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentSent(int position, boolean isReply, boolean replyFlag, CommentEntity comment) {
        // Replies add nothing and skip the refresh.
        if (isReply) {
            return;
        }
        if (HotVideoDetailActivity.getCommentFragment(activity) != null) {
            HotVideoDetailActivity.getCommentFragment(activity).addComment(position, comment);
        }
        // The flag is cleared before refresh, so a pending refresh runs only once. With no comment
        // fragment, nothing is added or refreshed.
        if (HotVideoDetailActivity.getCommentFragment(activity) != null && HotVideoDetailActivity.getCommentFragment(activity).needsRefresh()) {
            HotVideoDetailActivity.getCommentFragment(activity).setNeedsRefresh(false);
            HotVideoDetailActivity.getCommentFragment(activity).refresh();
        }
    }

    /**
     * 弹框消失
     */
    @Override
    public void onDialogDismissed() {
        HotVideoDetailActivity.getHandler(activity).sendEmptyMessage(1);
    }
}

/*
 * Handles the reply to a follow toggle in a feed list. It restyles the tapped button, copies the
 * new follow status into the row's bean, and asks the fragment's adapter to redraw that row. On
 * failure it only shows the server's message.
 */
package app.novel.core.ui.mine.notice;

import android.view.View;
import android.widget.TextView;

import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.FansList;
import com.zalsanor.novel.bean.FocusType;
import com.zalsanor.novel.ui.mine.notice.FeedListFragment;

import app.novel.core.ui.mine.ErrorMessageUtils;
import com.app.core.api.DataCallback;

public class FeedFollowCallback extends DataCallback<BaseData<FocusType>> {
    public final FeedListFragment fragment;
    /**
     * Cast to TextView in onSuccess, so the view passed in must be a TextView.
     */
    public final View followView;
    public final FansList.DataBean bean;
    public final int position;

    public FeedFollowCallback(FeedListFragment fragment, View view, FansList.DataBean dataBean, int position) {
        this.fragment = fragment;
        this.followView = view;
        this.bean = dataBean;
        this.position = position;
    }

    @Override
    public void onSuccess(BaseData<FocusType> baseData) {
        // Status 0 shows the follow label in the primary color, and 1 or 2 show the followed label
        // in green. Any other value leaves the button unchanged but is still stored below: for
        // example, status 3 gives no restyle and the bean gets 3.
        int follow_status = baseData.getData().getFollow_status();
        if (follow_status != 0) {
            if (follow_status == 1 || follow_status == 2) {
                ((TextView) this.followView).setText("已关注");
                this.followView.setBackgroundResource(R.drawable.fans_off);
                ((TextView) this.followView).setTextColor(this.fragment.getResources().getColor(R.color.theme_green));
            }
        } else {
            ((TextView) this.followView).setText("关注");
            this.followView.setBackgroundResource(R.drawable.fans_no);
            ((TextView) this.followView).setTextColor(this.fragment.getResources().getColor(R.color.colorPrimary));
        }
        this.bean.setFollow_status(baseData.getData().getFollow_status());
        // Redraws the row at the position captured when the request began; if the list shifted
        // meanwhile, a different row is redrawn.
        FeedListFragment.getAdapter(this.fragment).notifyItemChanged(this.position);
    }

    @Override
    public void onFail(int code, String message) {
        ErrorMessageUtils.show(message);
    }
}

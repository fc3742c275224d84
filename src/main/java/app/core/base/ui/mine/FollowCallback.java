/*
 * Handles the server's answer after a follow toggle on one row of the fans list. On success it
 * updates the row's data item through the RecyclerView and restyles the tapped view as a follow or
 * followed button. Failures and empty answers are shown through ErrorMessageUtils. If the fragment
 * has lost its activity or the view is not a TextView, nothing is changed.
 */
package app.core.base.ui.mine;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.FansList;
import com.zalsanor.novel.bean.FocusType;
import com.zalsanor.novel.ui.mine.FansFragment;

import com.app.core.api.DataCallback;
import app.novel.core.ui.mine.ErrorMessageUtils;

/**
 * Answer to a follow toggle from a row of the fans list: keeps the new follow status (0 not
 * following, 1 following, 2 mutual) in the row's item and restyles the row's follow button as
 * FansListAdapter draws it.
 */
public class FollowCallback extends DataCallback<BaseData<FocusType>> {
    private final FansFragment fragment;
    private final View view;

    public FollowCallback(FansFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onSuccess(BaseData<FocusType> result) {
        if (result == null || result.getData() == null) {
            ErrorMessageUtils.show(result == null ? null : result.getMessage());
            return;
        }
        FragmentActivity activity = FansFragment.getHostActivity(fragment);
        // The fragment may be detached by the time the answer comes, and only a TextView can be
        // restyled.
        if (activity == null || !(view instanceof TextView)) {
            return;
        }
        int status = result.getData().getFollow_status();
        rememberStatus(status);
        TextView button = (TextView) view;
        // Only status 0 shows the follow button; 1 and 2 both show the followed style.
        if (status == 0) {
            button.setText("关注");
            button.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            button.setBackgroundResource(R.drawable.shape_love);
        } else {
            button.setText("已关注");
            button.setTextColor(activity.getResources().getColor(R.color.theme_green));
            button.setBackgroundResource(R.drawable.fans_off);
        }
    }

    /** Keeps the new status in the row's item, so a redraw of the row shows it too. */
    private void rememberStatus(int status) {
        RecyclerView list = fragment.recyclerView;
        if (list == null || fragment.adapter == null) {
            return;
        }
        // The view is the button inside the row, so the holder is found by walking up to the list
        // item that contains it; a detached view finds none.
        RecyclerView.ViewHolder holder = list.findContainingViewHolder(view);
        if (holder == null) {
            return;
        }
        // Adapter positions count the header rows, so with one header, adapter position 3 gives
        // data index 2. Out-of-range indexes, such as the one from NO_POSITION (-1), are skipped.
        int index = holder.getAdapterPosition() - fragment.adapter.getHeaderLayoutCount();
        if (index >= 0 && index < fragment.adapter.getData().size()) {
            FansList.DataBean item = fragment.adapter.getData().get(index);
            item.setFollow_status(status);
        }
    }

    @Override
    public void onFail(int code, String message) {
        ErrorMessageUtils.show(message);
    }
}

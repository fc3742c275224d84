/*
 * Updates one row of FocusFragment's follow list after a follow or unfollow request. view is the
 * row's button and changes at once when it is a TextView. Then, if position still lies inside the
 * adapter's data, the matching item takes the new status and text and is put back with setData.
 * Errors show through ErrorMessageUtils.
 */
package app.ui.common;

import android.view.View;
import android.widget.TextView;

import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.FocusList;
import com.zalsanor.novel.bean.FocusType;
import com.zalsanor.novel.ui.mine.FocusFragment;

import com.app.core.api.DataCallback;
import app.novel.core.ui.mine.ErrorMessageUtils;

/**
 * Answer to a follow toggle from a row of the follow list: stores the new follow status and its
 * text in that row's item and redraws the row, so its button reads 关注 (0) or the server's text
 * (已关注 / 互相关注).
 */
public class FocusFollowCallback extends DataCallback<BaseData<FocusType>> {
    private final FocusFragment fragment;
    private final int position;
    private final View view;

    public FocusFollowCallback(FocusFragment fragment, int position, View view) {
        this.fragment = fragment;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onSuccess(BaseData<FocusType> result) {
        // A null reply shows nothing, since ErrorMessageUtils skips a null message; a reply
        // without data shows its own message.
        if (result == null || result.getData() == null) {
            ErrorMessageUtils.show(result == null ? null : result.getMessage());
            return;
        }
        FocusType type = result.getData();
        if (view instanceof TextView && view.getContext() != null) {
            TextView button = (TextView) view;
            // Status 0 means not followed. Any other value shows the text the server sent with it.
            if (type.getFollow_status() == 0) {
                button.setText("关注");
                button.setTextColor(view.getResources().getColor(R.color.colorPrimary));
                button.setBackgroundResource(R.drawable.fans_no);
            } else {
                button.setText(type.getFollow_status_text());
                button.setTextColor(view.getResources().getColor(R.color.theme_green));
                button.setBackgroundResource(R.drawable.fans_off);
            }
        }
        // A position outside the current data skips the item update, leaving only the button
        // changed.
        if (fragment.adapter != null && position >= 0 && position < fragment.adapter.getData().size()) {
            FocusList.DataBean item = fragment.adapter.getData().get(position);
            item.setFollow_status(type.getFollow_status());
            item.setFollow_status_text(type.getFollow_status_text());
            // setData stores the item back at position, so a later rebind draws the same status as
            // the button.
            fragment.adapter.setData(position, item);
        }
    }

    @Override
    public void onFail(int code, String message) {
        ErrorMessageUtils.show(message);
    }
}

package com.zalsanor.novel.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.FocusList;
import com.meis.base.mei.adapter.MeiBaseAdapter;

import com.app.core.api.UserManager;
import app.event.ImageLoader2;

import java.util.List;

/**
 * Binds one followed user per row: name, signature, avatar and a follow button whose look depends
 * on follow_status. The button is hidden on the logged-in user's own row. It is registered as a
 * child-click view so the fragment's OnItemChildClickListener receives taps on it.
 */
public class FocusListAdapter extends MeiBaseAdapter<FocusList.DataBean> {
    /**
     * Overwritten on every convert, so it holds the button of the most recently bound row.
     */
    public TextView focusButton;

    public FocusListAdapter(int layoutResId, @Nullable List<FocusList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, FocusList.DataBean item) {
        if (item.getUser()==null)
            return;
        viewHolder.setText(R.id.tvName, item.getUser().getName())
                .setText(R.id.tvSign, item.getUser().getSignature())
        .addOnClickListener(R.id.tvIsFocus);
        ImageLoader2.loadAvatar(mContext, "" + item.getUser().getAvatar(), (ImageView) viewHolder.getView(R.id.imgAvatar));
        focusButton = viewHolder.getView(R.id.tvIsFocus);
        // The ids are compared as strings, with the numeric id appended to an empty string.
        if (UserManager.getInstance().getUserId().equals(item.getUser().getId()+"")){
            focusButton.setVisibility(View.GONE);
            return;
        }
        // Set visible explicitly because a recycled row may have been hidden for the own user.
        focusButton.setVisibility(View.VISIBLE);
        // Status 0 shows the follow label in colorPrimary, and any other status shows the server's
        // status text in theme_green.
        if (item.getFollow_status() == 0) {
            focusButton.setText("关注");
            focusButton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            focusButton.setBackgroundResource(R.drawable.fans_no);
        } else {
            focusButton.setText(item.getFollow_status_text());
            focusButton.setTextColor(mContext.getResources().getColor(R.color.theme_green));
            focusButton.setBackgroundResource(R.drawable.fans_off);
        }
    }
}

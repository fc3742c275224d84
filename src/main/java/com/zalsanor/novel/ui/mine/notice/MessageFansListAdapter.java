/*
 * Binds a follower row: name, signature and avatar, plus a follow button. The button's label and
 * style follow the row's follow status, and the button is hidden when the follower is the
 * signed-in user. Taps on the button are registered as child clicks, so they are handled by
 * whichever child-click listener is set on this adapter.
 */
package com.zalsanor.novel.ui.mine.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.FansList;
import com.meis.base.mei.adapter.MeiBaseAdapter;

import com.app.core.api.UserManager;
import app.event.ImageLoader2;

import java.util.List;

public class MessageFansListAdapter extends MeiBaseAdapter<FansList.DataBean> {
    /**
     * Overwritten on every bind, so it holds the button of the row bound last, not of any
     * particular row.
     */
    public TextView followButton;

    public MessageFansListAdapter(int layoutResId, @Nullable List<FansList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, FansList.DataBean item) {
        // A row with no fans object is not bound at all.
        if (item.getFans() != null) {
            holder.setText(R.id.tvName, item.getFans().getName() + "")
                    .setText(R.id.tvSign, item.getFans().getSignature())
                    .addOnClickListener(R.id.tvIsFocus);
            ImageLoader2.loadAvatar(mContext, item.getFans().getAvatar(), (ImageView) holder.getView(R.id.imgAvatar));
            followButton = (TextView) holder.getView(R.id.tvIsFocus);
            // Ids are compared as strings, so the numeric fan id is turned into text first. Equal
            // ids mean the row is the user's own.
            if (UserManager.getInstance().getUserId().equals(item.getFans().getId() + "")) {
                followButton.setVisibility(View.GONE);
            } else {
                // Status 0 gets the not-followed label in the primary color with the fans_no
                // background. Any other status gets the followed label in theme green with
                // fans_off.
                if (item.getFollow_status() == 0) {
                    followButton.setText("关注");
                    followButton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    followButton.setBackgroundResource(R.drawable.fans_no);
                } else {
                    followButton.setText("已关注");
                    followButton.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                    followButton.setBackgroundResource(R.drawable.fans_off);
                }
            }
        }
    }

}

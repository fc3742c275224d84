/*
 * Binds one fan row: the name, signature and avatar, plus a follow button whose text, colour and
 * background follow the item's follow status. The follow button is registered as a child-click
 * view, which is how FansFragment's child click listener receives its taps.
 */
package com.zalsanor.novel.ui.mine;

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

public class FansListAdapter extends MeiBaseAdapter<FansList.DataBean> {

    /**
     * Holds the follow button of the row bound most recently; each convert call replaces it.
     */
    public TextView followButton;

    public FansListAdapter(int layoutResId, @Nullable List<FansList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, FansList.DataBean item) {
        // A row whose fans entry is null is left with whatever the recycled view already showed.
        if (item.getFans() != null) {
            holder.setText(R.id.tvName, item.getFans().getName() + "")
                    .setText(R.id.tvSign, item.getFans().getSignature())
                    .addOnClickListener(R.id.tvIsFocus);
            ImageLoader2.load(mContext, item.getFans().getAvatar(), (ImageView) holder.getView(R.id.imgAvatar));
            followButton = holder.getView(R.id.tvIsFocus);
            // 自己不显示关注按钮
            if (UserManager.getInstance().getUserId().equals(item.getFans().getId() + "")) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                // A status of 0 shows the follow style; any other value shows the already-followed
                // style.
                if (item.getFollow_status() == 0) {
                    followButton.setText("关注");
                    followButton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    followButton.setBackgroundResource(R.drawable.shape_love);
                } else {
                    followButton.setText("已关注");
                    followButton.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                    followButton.setBackgroundResource(R.drawable.fans_off);
                }
            }
        }
    }
}

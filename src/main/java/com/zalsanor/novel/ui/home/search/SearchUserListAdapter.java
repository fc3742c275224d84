/*
 * Binds one user search result: name, signature, avatar and a follow button. The button is hidden
 * when the row is the logged-in user; otherwise follow_status 0 shows "关注" on fans_off, and any
 * other status shows the server's follow_status_text on fans_no. Taps on the button are registered
 * as child clicks for the hosting fragment to handle.
 */
package com.zalsanor.novel.ui.home.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.comment.UserEntity;
import com.meis.base.mei.adapter.MeiBaseAdapter;

import com.app.core.api.UserManager;
import app.event.ImageLoader2;

import java.util.List;

/**
 * 简介:用戶列表適配器
 */
public class SearchUserListAdapter extends MeiBaseAdapter<UserEntity> {
    /**
     * Holds the button of whichever row was bound last, not of any fixed row.
     */
    public TextView tvIsFocus;

    public SearchUserListAdapter(int layoutResId, @Nullable List<UserEntity> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, UserEntity item) {
        baseViewHolder.setText(R.id.tvName, "" + item.name)
                .setText(R.id.tvSign, item.signature)
                .addOnClickListener(R.id.tvIsFocus);

        ImageLoader2.load(mContext,item.avatar,
                (ImageView) baseViewHolder.getView(R.id.imgAvatar));

        tvIsFocus = (TextView) baseViewHolder.getView(R.id.tvIsFocus);
        String userId = UserManager.getInstance().getUserId();
        // Ids are compared as strings, e.g. user id "42" against item.id 42 hides the button on
        // that row.
        if (!TextUtils.isEmpty(userId) && userId.equals("" + item.id)) {
            tvIsFocus.setVisibility(View.GONE);
        } else {
            tvIsFocus.setVisibility(View.VISIBLE);
            if (item.follow_status == 0) {
                tvIsFocus.setText("关注");
                tvIsFocus.setBackgroundResource(R.drawable.fans_off);
            } else {
                tvIsFocus.setText(item.follow_status_text);
                tvIsFocus.setBackgroundResource(R.drawable.fans_no);
            }
        }
    }
}

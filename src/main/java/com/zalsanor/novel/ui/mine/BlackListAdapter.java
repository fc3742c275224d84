/*
 * Binds each black-list entry to a fans_item row: the blocked user's name, signature and avatar,
 * plus a cancel label. Clicks on that label go to the adapter's child-click listener, which
 * BlackListFragment sets.
 */
package com.zalsanor.novel.ui.mine;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BlackList;
import com.meis.base.mei.adapter.MeiBaseAdapter;

import app.event.ImageLoader2;

import java.util.List;

public class BlackListAdapter extends MeiBaseAdapter<BlackList.DataBean> {


    public BlackListAdapter(int layoutResId, @Nullable List<BlackList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final BlackList.DataBean item) {


        // Rows without a black user clear the name, signature and avatar a recycled holder showed.
        if (item.getBlack() != null) {
            // The cancel label's click is registered only on rows that have a black user.
            helper.setText(R.id.tvName, item.getBlack().getName())
                    .setText(R.id.tvIsFocus, "取消黑名单")
                    .setText(R.id.tvSign, item.getBlack().getSignature())
                    .addOnClickListener(R.id.tvIsFocus);

            // Appending "" turns a null avatar into the text "null" rather than passing null to
            // the loader.
            ImageLoader2.load(mContext, item.getBlack().getAvatar() + "", (ImageView) helper.getView(R.id.imgAvatar));

        } else {
            helper.setText(R.id.tvName, "").setText(R.id.tvSign, "");
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.imgAvatar));
        }
    }
}

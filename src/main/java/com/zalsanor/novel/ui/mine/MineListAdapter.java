/*
 * Binds each of a user's published videos into a grid cell: the name and avatar come from the
 * item's user, and the praise count and cover come from the item itself.
 */
package com.zalsanor.novel.ui.mine;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.ListVideo;
import com.meis.base.mei.adapter.MeiBaseAdapter;

import app.event.ImageLoader2;

import java.util.List;

public class MineListAdapter extends MeiBaseAdapter<ListVideo.DataBean> {

    public MineListAdapter(int layoutResId, @Nullable List<ListVideo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ListVideo.DataBean item) {
        // Items with no user are skipped entirely, so a recycled cell keeps the previous item's
        // text and images.
        if (item.getUser() != null) {
            helper.setText(R.id.tvName, item.getUser().getName());
            // Appending "" gives setText a String, not an int it would treat as a resource id.
            helper.setText(R.id.tvNumber, item.getPraise_count() + "");
            ImageLoader2.loadCover(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.imgVideoBg));
            ImageLoader2.loadAvatar(mContext, item.getUser().getAvatar(), (ImageView) helper.getView(R.id.imgAvatar));
        }
    }
}

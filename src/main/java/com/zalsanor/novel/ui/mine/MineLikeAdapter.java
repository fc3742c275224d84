/*
 * Binds each liked-video entry into a grid cell: the author's name and avatar come from the
 * entry's video user, and the praise count and cover image come from its likable part.
 */
package com.zalsanor.novel.ui.mine;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.LikeVideo;
import com.meis.base.mei.adapter.MeiBaseAdapter;

import app.event.ImageLoader2;

import java.util.List;

public class MineLikeAdapter extends MeiBaseAdapter<LikeVideo.DataBean> {

    public MineLikeAdapter(int layoutResId, @Nullable List<LikeVideo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, LikeVideo.DataBean item) {
        // Only the video's user is null-checked, and getVideo() must not be null; when the user is
        // null the cell is not bound and a recycled view keeps its old content.
        if (item.getVideo().getUser() != null) {
            helper.setText(R.id.tvName, item.getVideo().getUser().getName());
            // Appending "" produces a String, so setText never reads the count as a resource id.
            helper.setText(R.id.tvNumber, item.getLikable().getPraise_count() + "");
            ImageLoader2.loadCover(mContext, item.getLikable().getAvatar(), (ImageView) helper.getView(R.id.imgVideoBg));
            ImageLoader2.loadAvatar(mContext, item.getVideo().getUser().getAvatar(), (ImageView) helper.getView(R.id.imgAvatar));
        }
    }
}

package com.zalsanor.novel.ui.mine;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.LikeVideo;

import app.event.ImageLoader2;

import java.util.List;

/**
 * Binds each liked item's praise count and cover image, both read from its likable object, which
 * must be non-null.
 */
public class LikeAdapter extends BaseQuickAdapter<LikeVideo.DataBean, BaseViewHolder> {
    public LikeAdapter(int layoutResId, @Nullable List<LikeVideo.DataBean> data) {
        super(layoutResId, data);
    }
    @Override
    public void convert(BaseViewHolder helper, LikeVideo.DataBean item) {
        // The count is turned into a String so that setText takes it as text and not as a string
        // resource id.
        helper.setText(R.id.tvNumber,item.getLikable().getPraise_count()+"");
        ImageLoader2.loadCover(mContext,item.getLikable().getAvatar(), (ImageView) helper.getView(R.id.imgAvatar));
    }
}

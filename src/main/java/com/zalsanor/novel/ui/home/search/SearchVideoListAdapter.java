/*
 * Binds one video search result by showing its praise count as text and loading its avatar image
 * into the row.
 */
package com.zalsanor.novel.ui.home.search;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.VideoInfo;
import com.meis.base.mei.adapter.MeiBaseAdapter;

import app.event.ImageLoader2;

import java.util.List;

/**
 * 简介:视频列表适配器
 */
public class SearchVideoListAdapter extends MeiBaseAdapter<VideoInfo> {
    public SearchVideoListAdapter(int layoutResId, @Nullable List<VideoInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, VideoInfo item) {
        // The int count is shown as decimal text, e.g. 12 becomes "12".
        baseViewHolder.setText(R.id.tvNumber, "" + item.getPraise_count());

        ImageLoader2.load(mContext,item.getAvatar(), (ImageView) baseViewHolder.getView(R.id.imgAvatar));
    }
}

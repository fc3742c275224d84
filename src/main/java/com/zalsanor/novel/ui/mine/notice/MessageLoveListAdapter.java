/*
 * Binds one received like per row: the liker's name, the news entry's show-type text in the
 * content slot, the item's time, the liker's avatar and the video cover. Rows whose item, inner
 * data or news entry is null are returned from without binding, using the same checks as the
 * comment adapter.
 */
package com.zalsanor.novel.ui.mine.notice;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.MessageLoveList;
import com.meis.base.mei.adapter.MeiBaseAdapter;

import app.event.ImageLoader2;

import java.util.List;

public class MessageLoveListAdapter extends MeiBaseAdapter<MessageLoveList.DataBean> {
    public MessageLoveListAdapter(int layoutResId, @Nullable List<MessageLoveList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, MessageLoveList.DataBean item) {
        if (item == null || item.getData() == null) {
            return;
        }
        MessageLoveList.DataBean.DateBean.NewsBean data = item.getData().getNews();
        if (data == null) {
            return;
        }
        holder.setText(R.id.tvUserName, data.getUser_name())
                .setText(R.id.tvReplyContent, data.getShowTypeText())
                .setText(R.id.tvTime, item.getTime());
        ImageLoader2.loadAvatar(mContext, data.getUser_avatar(), (ImageView) holder.getView(R.id.imgAvatar));
        ImageLoader2.load(mContext, data.getVideo_avatar(), (ImageView) holder.getView(R.id.imgFeed));
    }
}

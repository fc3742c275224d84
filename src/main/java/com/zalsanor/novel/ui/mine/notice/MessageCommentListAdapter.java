/*
 * Binds one received comment or reply per row: user name, content, type text, time, the user's
 * avatar and the video cover. A reply button is shown only for replies. Rows whose item, inner
 * data or news entry is null are returned from without binding anything.
 */
package com.zalsanor.novel.ui.mine.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.MessageCommentList;
import com.meis.base.mei.adapter.MeiBaseAdapter;

import app.event.ImageLoader2;

import java.util.List;

public class MessageCommentListAdapter extends MeiBaseAdapter<MessageCommentList.DataBean> {
    public MessageCommentListAdapter(int layoutResId, @Nullable List<MessageCommentList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, MessageCommentList.DataBean item) {
        if (item == null || item.getData() == null) {
            return;
        }
        MessageCommentList.DataBean.DateBean.NewsBean data = item.getData().getNews();
        if (data == null) {
            return;
        }
        // The time comes from the outer item, and every other text comes from the inner news
        // entry.
        holder.setText(R.id.tvUserName, data.getUser_name())
                .setText(R.id.tvReplyContent, data.getShowContent())
                .setText(R.id.tvTypeText, data.getShowTypeText())
                .setText(R.id.tvTime, item.getTime());

        ImageLoader2.loadAvatar(mContext, data.getUser_avatar(), (ImageView) holder.getView(R.id.imgAvatar));
        ImageLoader2.load(mContext, data.getVideo_avatar(), (ImageView) holder.getView(R.id.imgFeed));
        TextView replyButton = (TextView) holder.getView(R.id.tvReply);
        // Putting the constant first keeps a null type from throwing. Only the exact type "reply"
        // shows the button; every other value hides it with GONE.
        if ("reply".equals(data.getType())) {
            replyButton.setVisibility(View.VISIBLE);
        } else {
            replyButton.setVisibility(View.GONE);
        }
    }

}

/*
 * Binds the reply beans of CommentBean to list rows, each showing the replier's avatar, the name
 * with a leading @, the reply text and the creation time.
 */
package com.zalsanor.novel.ui.home;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.CommentBean;

import app.event.ImageLoader2;

import java.util.List;

public class CommentReturnAdapter extends BaseQuickAdapter<CommentBean.DataBean.ReplysBean, BaseViewHolder> {

    public CommentReturnAdapter(int layoutResId, @Nullable List<CommentBean.DataBean.ReplysBean> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(BaseViewHolder helper, CommentBean.DataBean.ReplysBean item) {
        // The avatar is loaded through ImageLoader2 into the row's ImageView, and the three text
        // fields are set in one chained call. Example: a name of abc is shown as @abc.
        ImageLoader2.loadAvatar(mContext, item.getUser().getAvatar(), (ImageView) helper.getView(R.id.avatar));
        helper.setText(R.id.name, "@" + item.getUser().getName()).setText(R.id.comment, item.getContent())
                .setText(R.id.tv_time, item.getCreated_time());
    }
}

/*
 * Binds each grid item of the video list, showing the praise count as text and loading the avatar
 * image through ImageLoader2.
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

public class ListAdapter extends MeiBaseAdapter<ListVideo.DataBean> {


    public ListAdapter(int layoutResId, @Nullable List<ListVideo.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ListVideo.DataBean item) {
        // String concatenation turns the count into text, so a count of 12 is shown as 12.
        helper.setText(R.id.tvNumber, "" + item.getPraise_count());
        ImageLoader2.load(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.imgAvatar));
    }

}

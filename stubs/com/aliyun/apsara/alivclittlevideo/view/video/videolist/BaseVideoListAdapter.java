// Stand-in for the Aliyun little-video demo's list adapter base (not served).
package com.aliyun.apsara.alivclittlevideo.view.video.videolist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of video items. Subclasses create the holders and call
 * {@code super.onBindViewHolder}, which shows the item's first frame in the holder's cover view.
 */
public abstract class BaseVideoListAdapter<VH extends BaseVideoListAdapter.BaseHolder, T extends BaseVideoSourceModel>
        extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    private final List<T> dataList = new ArrayList<>();

    public BaseVideoListAdapter(Context context) {
        this.mContext = context;
    }

    /** The items, in order; changes to it are seen by the adapter after a notify call. */
    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ImageView cover = holder.getCoverView();
        if (cover == null || position < 0 || position >= dataList.size()) {
            return;
        }
        String url = dataList.get(position).getFirstFrameUrl();
        if (TextUtils.isEmpty(url)) {
            cover.setImageDrawable(null);
        } else {
            Glide.with(cover).load(url).into(cover);
        }
    }

    /** A list item: a container the player goes into and a cover shown before it plays. */
    public abstract static class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract ViewGroup getContainerView();

        public abstract ImageView getCoverView();
    }
}

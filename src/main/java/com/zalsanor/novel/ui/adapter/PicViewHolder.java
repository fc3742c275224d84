/*
 * Shows one banner image. bindData loads banner_url at the screen width minus 24 dp, with the
 * given corner radius, and sends taps to BannerClickListener as the banner's jump_link and
 * banner_name. setClickListener can replace the listener after binding, because the field is read
 * only when a tap happens.
 */
package com.zalsanor.novel.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.aliyun.common.utils.DensityUtil;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BannerBean;
import com.zhpan.bannerview.BaseViewHolder;

import app.event.ImageLoader2;
import app.event.ScreenUtils;

/**
* @Description: 图片的viewHolder
*/
public class PicViewHolder extends BaseViewHolder<BannerBean> {
    public int cornerRadius;
    public BannerClickListener clickListener;

    public PicViewHolder(@NonNull View itemView, int cornerRadius, BannerClickListener clickListener) {
        super(itemView);
        this.cornerRadius = cornerRadius;
        this.clickListener = clickListener;
    }

    @Override
    public void bindData(BannerBean entity, int position, int pageSize) {
        ImageView imageView = findView(R.id.banner_image);
        // Target width example: a 1080 px screen at density 3 gives 1080 − 72 = 1008 px.
        ImageLoader2.loadSizedImage(imageView, entity.banner_url, imageView,
                ScreenUtils.getScreenWidth(imageView.getContext())-DensityUtil.dip2px(imageView.getContext(),24),cornerRadius);
        imageView.setOnClickListener(v->{
            // The field is read at tap time, so it must be non-null then, and a listener set later
            // through setClickListener is the one used.
            clickListener.onBannerClick(entity.jump_link,entity.banner_name);
        });
    }

    public void setClickListener(BannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface BannerClickListener{
        void onBannerClick(String jumpUrl, String title);
    }
}

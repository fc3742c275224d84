/*
 * Supplies BannerBean pages to a zhpan banner view. Each page uses the item_user_banner layout and
 * a PicViewHolder, which gets the adapter's corner radius and click listener when it is created
 * and does its own image loading and click wiring in bindData.
 */
package com.zalsanor.novel.ui.adapter;

import android.view.View;

import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BannerBean;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class MineBannerAdapter extends BaseBannerAdapter<BannerBean, BaseViewHolder<BannerBean>> {

    /**
     * Fixed when the adapter is built and handed to each new holder.
     */
    public int cornerRadius;
    public PicViewHolder.BannerClickListener clickListener;

    public MineBannerAdapter(int cornerRadius,PicViewHolder.BannerClickListener clickListener) {
        this.cornerRadius = cornerRadius;
        this.clickListener = clickListener;
    }

    @Override
    public void onBind(BaseViewHolder<BannerBean> holder, BannerBean data, int position, int pageSize) {
        holder.bindData(data, position, pageSize);
    }

    @Override
    public BaseViewHolder<BannerBean> createViewHolder(View itemView, int viewType) {
        return new PicViewHolder(itemView,cornerRadius,clickListener);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_user_banner;
    }
}

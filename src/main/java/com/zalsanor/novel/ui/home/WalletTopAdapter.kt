/*
 * Binds top wallet rows, each with an ad container and a normal container, plus hint, title and
 * logo. Type 6 rows start a CoralDownload ad load and switch to the ad container only if it
 * succeeds while the holder still shows that item. Every bind of a type 6 row creates a new loader
 * and shows the normal container again, even if the item is already marked loaded.
 */
package com.zalsanor.novel.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalsanor.novel.R
import com.zalsanor.novel.advert.coral.CoralDownload
import com.zalsanor.novel.bean.SignData
import com.zalsanor.novel.utils.extension.gone
import com.zalsanor.novel.utils.extension.show
import com.tz.sdk.core.ui.ADContainer
import app.event.ImageLoader

class WalletTopAdapter :
    BaseQuickAdapter<SignData, BaseViewHolder>(R.layout.item_wellet_top) {

    override fun convert(helper: BaseViewHolder, item: SignData) {
        val adContainer = helper.getView<View>(R.id.root_view1)
        val normalContainer = helper.getView<View>(R.id.root_view2)

        if (item.type == 6) {
            normalContainer.show()
            adContainer.gone()
            val mCoralDownload = CoralDownload(mContext, 103, 0, CoralDownload.CoralDownloadEnterState.PERSONAL_CENTER)
            mCoralDownload.setLoadSuccessListener { item.setLoadAdSuccess(true)
                // A late load leaves the views alone once the holder shows another row.
                if (getItem(helper.layoutPosition) === item) {
                    adContainer.show()
                    normalContainer.gone()
                }
            }
            mCoralDownload.loadAd(1,
                helper.getView<ImageView>(R.id.iv_ad_logo1),
                helper.getView<TextView>(R.id.tv_ad_title1),
                helper.getView<ADContainer>(R.id.ad_container1),
                helper.getView<View>(R.id.mask_layer1),
                helper.getView<View>(R.id.root_view1),false,true)
        } else {
            // Resets the visibility a recycled holder may carry from an ad row.
            normalContainer.show()
            adContainer.gone()
        }

        // tv_title and iv_logo come from com.iBookStar.R and the rest from com.zalsanor.novel.R,
        // so the layout must define ids from both.
        helper.setText(R.id.top_hint, item.icon_text)
            .setText(com.iBookStar.R.id.tv_title, item.title)
            .addOnClickListener(R.id.root_view2)
        val logo_url = item.icon
        ImageLoader.load(mContext, logo_url, helper.getView<ImageView>(com.iBookStar.R.id.iv_logo))
    }
}

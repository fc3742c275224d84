/*
 * Binds one sign-in day cell per Cash item: the amount, a check or normal background, and left and
 * right connectors colored by the stored sign data count. The count is read only while binding, so
 * setSignData and updateSignData show on the next bind unless the caller refreshes the list.
 */
package com.zalsanor.novel.ui.home

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalsanor.novel.R
import com.zalsanor.novel.bean.Cash
import com.zalsanor.novel.bean.SignDataBean
import com.zalsanor.novel.utils.extension.invisible
import com.zalsanor.novel.utils.extension.safeInt
import com.zalsanor.novel.utils.extension.show
import core.common.app.utils.ext.applySizeSpan
import kotlin.ranges.IntRange

class SignAdapter : BaseQuickAdapter<Cash, BaseViewHolder>(R.layout.item_sign) {

    private var signData : SignDataBean?=null

    fun getSignData(): SignDataBean? {
        return signData
    }

    fun setSignData(bean:SignDataBean?) {
        signData=bean
    }

    override fun convert(holder:BaseViewHolder, bean: Cash) {
        // Both amount texts enlarge the number before the appended unit; value "0.3" gives range
        // 0..3. tv_feed gets the opposite visibility flag to the other two, so only one side shows
        // for a given status. Connectors up to the count share one color: with count 3, positions
        // 0 to 3 get #EE2A38 and positions from 4 on get #C99758.
        holder.setText(R.id.atv_sign_money, (bean.value+"元").applySizeSpan(IntRange(0,bean.value.length)))
            .setText(R.id.tv_feed, (bean.value+"元").applySizeSpan(IntRange(0,bean.value.length),1.8F))
            .setGone(R.id.tv_feed, !bean.status)
            .setGone(R.id.atv_sign_money, bean.status)
            .setGone(R.id.tv_is_get, bean.status)
            .setBackgroundColor(R.id.is_sign_success_left, if (signData?.count.safeInt()<holder.layoutPosition) Color.parseColor("#C99758") else Color.parseColor("#EE2A38"))
            .setBackgroundColor(R.id.is_sign_success_right, if (signData?.count.safeInt()<holder.layoutPosition) Color.parseColor("#C99758") else Color.parseColor("#EE2A38"))
            .setImageResource(R.id.aiv_bg, if (bean.status) R.mipmap.sign_check else R.mipmap.sign_normal)
            .addOnClickListener(R.id.root_view)
        //最后一个不处理箭头
        if (holder.layoutPosition == 6) holder.getView<View>(R.id.is_sign_success_right).invisible()
        else holder.getView<View>(R.id.is_sign_success_right).show()
        //第一个不处理箭头
        if (holder.layoutPosition == 0) holder.getView<View>(R.id.is_sign_success_left).invisible()
        else holder.getView<View>(R.id.is_sign_success_left).show()
        holder.addOnClickListener(R.id.root_view)
    }

    fun updateSignData(task: SignDataBean) {
        signData=task
    }

}

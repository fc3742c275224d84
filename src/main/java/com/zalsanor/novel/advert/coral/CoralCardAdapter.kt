/*
 * Binds each Action to a sign-in day card. day_status picks the status icon and whether the gold
 * amount or a doubling label is shown. The super-doubling look needs both item.is_super_day and
 * ConfigManager.isSuperDoubleOpen(). Taps on root_view are registered as child clicks, so the
 * adapter's child-click listener receives them.
 */
package com.zalsanor.novel.advert.coral

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.event.ConfigManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalsanor.novel.R
import com.zalsanor.novel.bean.Action

class CoralCardAdapter(data: List<Action>, sre: String? = null) :

    BaseQuickAdapter<Action, BaseViewHolder>(R.layout.item_coral_card_popup, data) {

    override fun convert(helper: BaseViewHolder, item: Action) {
        val aiv_sign_statue = helper.getView<AppCompatImageView>(R.id.aiv_sign_statue)
        val lav_double_show = helper.getView<AppCompatImageView>(R.id.lav_double_show)

        // lav_double_show replaces the status icon only for status 2 when super doubling does not
        // apply. For example, status 2 on a super day with the config open shows the icon instead.
        if (item.day_status == 2 && (!item.is_super_day || !ConfigManager.isSuperDoubleOpen())) {
            lav_double_show.visibility = View.VISIBLE
            aiv_sign_statue.visibility = View.GONE
        } else {
            aiv_sign_statue.visibility = View.VISIBLE
            lav_double_show.visibility = View.GONE
        }
        helper.setText(R.id.atv_add_gold, item.point)
            .setText(R.id.atv_day, item.title).addOnClickListener(R.id.root_view)
        // Statuses 0, 1 and 3 hide the gold text and the doubling label. Status 2 shows the
        // doubling label and hides the gold text.
        when (item.day_status) {
            0 -> {
                aiv_sign_statue.setImageResource(R.mipmap.ic_user_no_sign)
                // In this adapter library, setGone(id, true) removes the view from layout, while
                // setVisible(id, false) only makes it invisible and keeps its space.
                helper.setGone(R.id.atv_add_gold, true).setVisible(R.id.atv_super_doubler, false)
            }
            1 -> {
                aiv_sign_statue.setImageResource(R.mipmap.ic_user_is_sign)
                helper.setGone(R.id.atv_add_gold, true).setVisible(R.id.atv_super_doubler, false)
            }
            2 -> {
                // With super doubling in effect, the card uses the gold "超级翻倍" label on the super
                // background. Otherwise it uses the white "点我翻倍" label on the normal background.
                if (item.is_super_day && ConfigManager.isSuperDoubleOpen()) {
                    aiv_sign_statue.setImageResource(R.mipmap.ic_user_is_sign_no_super)
                    helper.setText(R.id.atv_super_doubler, "超级翻倍").setVisible(R.id.atv_super_doubler, true)
                        .setVisible(R.id.atv_add_gold, false)
                        .setBackgroundRes(R.id.atv_super_doubler, R.mipmap.bg_user_sign_super_double)
                        .setTextColor(R.id.atv_super_doubler, Color.parseColor("#FFF3CF56"))
                } else {
                    aiv_sign_statue.setImageResource(R.mipmap.ic_user_sign_normal_double)
                    helper.setText(R.id.atv_super_doubler, "点我翻倍").setVisible(R.id.atv_super_doubler, true)
                        .setBackgroundRes(R.id.atv_super_doubler, R.mipmap.bg_user_sign_normal_double)
                        .setVisible(R.id.atv_add_gold, false)
                        .setTextColor(R.id.atv_super_doubler, Color.parseColor("#FFFFFFFF"))
                }
            }
            3 -> {
                aiv_sign_statue.setImageResource(R.mipmap.ic_user_is_sign)
                helper.setGone(R.id.atv_add_gold, true).setVisible(R.id.atv_super_doubler, false)
            }
        }
    }
}

/*
 * A centered popup whose single reward button closes it and, unless notJump is set, posts
 * JumpJson("ShanHu") on the default EventBus for whatever subscriber handles that jump.
 */
package com.zalsanor.novel.advert.coral

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zalsanor.novel.R
import com.zalsanor.novel.bean.JumpJson
import com.zalsanor.novel.utils.extension.safeBoolean
import com.lxj.xpopup.core.CenterPopupView
import org.greenrobot.eventbus.EventBus

class AdWithdraw(context: Context, var notJump:Boolean?=false) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_ad_withdraw

    override fun onCreate() {
        findViewById<TextView>(R.id.tv_get_reward).setOnClickListener { onRewardClicked(it) }
    }

    private fun onRewardClicked(view: View) {
        dismiss()
        // The jump event is posted after dismiss, so the popup is already closing when subscribers
        // react.
        if (!notJump.safeBoolean()) EventBus.getDefault().post(JumpJson("ShanHu"))
    }

}

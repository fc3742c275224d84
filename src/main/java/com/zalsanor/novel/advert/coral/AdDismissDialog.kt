/*
 * A centered popup with two choices: taking the reward only closes it, while giving up closes it
 * and then runs the caller's onCancelListener.
 */
package com.zalsanor.novel.advert.coral

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.zalsanor.novel.R
import com.lxj.xpopup.core.CenterPopupView

class AdDismissDialog(context: Context, val onCancelListener: () -> Unit) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_ad_dissmiss

    override fun onCreate() {
        // Assigning flags replaces every existing paint flag with underline alone, which clears
        // anti-aliasing; the next line turns it back on.
        findViewById<TextView>(R.id.tv_give_up).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_give_up).paint.isAntiAlias = true
        findViewById<TextView>(R.id.tv_get_reward).setOnClickListener { onGetRewardClicked(it) }
        findViewById<TextView>(R.id.tv_give_up).setOnClickListener { onGiveUpClicked(it) }
    }

    private fun onGetRewardClicked(view: View) {
        dismiss()
    }

    private fun onGiveUpClicked(view: View) {
        dismiss()
        onCancelListener.invoke()
    }

}

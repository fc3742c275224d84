/*
 * A centered popup that reports task progress and the remaining count from
 * ShuaApplication.getRemainTimes(), with parts of the message colored and enlarged. Both the close
 * icon and the CTA only dismiss it, and the CTA ignores a double click.
 */
package com.zalsanor.novel.advert.coral

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.core.common.util.span.colorSpan
import app.core.common.util.span.sizeSpan
import com.zalsanor.novel.R
import com.zalsanor.novel.ShuaApplication
import com.zalsanor.novel.utils.DoubleClickUtils
import com.lxj.xpopup.core.CenterPopupView

class CoralDownloadNextTaskDialog(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.coral_download_next_task_popup
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onCloseClicked(it) }
        findViewById<TextView>(R.id.tv_cta).setOnClickListener { onCtaClicked(it) }
        val keyStr = "任务进度 +1 继续完成 ${ShuaApplication.getRemainTimes()} 次，即可获得 神秘奖励"
        // The spans use fixed character indices into keyStr. Index 5 starts "+1", the count starts
        // at index 13, and the last four characters are "神秘奖励". The range 13..14 covers the whole
        // count only while it has at most two digits, for example "12".
        val result = keyStr.colorSpan(5..7, Color.parseColor("#FFFFBD00"))
            .colorSpan(13..14, Color.parseColor("#FFFFBD00"))
            .colorSpan(keyStr.length - 4..keyStr.length, Color.parseColor("#FFFFBD00"))
        // The enlarging size spans are applied on top of the colored result, so the progress
        // figure and the closing words get both styles.
        findViewById<AppCompatTextView>(R.id.tv_gold_num).text = result.sizeSpan(keyStr.length - 4..keyStr.length, 1.2f)
            .sizeSpan(5..7)

    }

    private fun onCtaClicked(view: View) {
        // A second tap that DoubleClickUtils treats as a double click returns early, so the popup
        // stays open.
        if (DoubleClickUtils.getInstance().isDoubleClick()) return
        dismiss()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

}

/*
 * A task-finished popup that fills its button label, amount and title from a SuperDoubleBean.
 * Withdraw-type states label the button "已完成，去提现", and other states use "开心收下". ROTOR_PRO_SUPER
 * and MYSTERY_SUPER_TASK also swap the title image and change the trailing hint text. Confirm runs
 * onClickListener and then dismisses. Close runs dismissListener, resets ActiveConfig and
 * dismisses. The underlined link saves the customer-service QR image to the album.
 */
package com.zalsanor.novel.advert.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.event.ImageLoader
import com.zalsanor.novel.R
import com.zalsanor.novel.advert.popup.SuperDoubleManager.EnterState
import com.zalsanor.novel.bean.ActiveConfig
import com.zalsanor.novel.bean.SuperDoubleBean
import com.lxj.xpopup.core.CenterPopupView

/**
 * 任务结束弹窗
 */
@SuppressLint("ViewConstructor")
class MissionRewardsPopup(
    var activity: Activity,
    var superDoubleBean: SuperDoubleBean,
    val onClickListener: () -> Unit,
    val dismissListener: () -> Unit
) : CenterPopupView(activity) {

    private var rootLayout: LinearLayout? = null

    override fun getImplLayoutId(): Int {
        return R.layout.mission_rewards_popup
    }


    override fun onCreate() {
        super.onCreate()
        rootLayout = findViewById(R.id.root_view)
        rootLayout?.findViewById<TextView>(R.id.btTitle)
            ?.text =
            if (superDoubleBean.state == EnterState.H5_WITHDRAW || superDoubleBean.state == EnterState.SIGN_WITHDRAW || superDoubleBean.state == EnterState.MYSTERY_SUPER_TASK || superDoubleBean.state == EnterState.ROTOR_PRO_SUPER)
                "已完成，去提现"
            else "开心收下"
        rootLayout?.findViewById<TextView>(R.id.tvNum2)?.text = superDoubleBean.money
        // The title image and hint are found from the popup itself rather than through rootLayout,
        // so they are set even if root_view is absent.
        if (superDoubleBean.state == EnterState.ROTOR_PRO_SUPER || superDoubleBean.state == EnterState.MYSTERY_SUPER_TASK) {
            findViewById<ImageView>(R.id.iv_title).setImageResource(R.mipmap.ic_top_super_red_double_pro)
            findViewById<TextView>(R.id.tv_hint_end).text = "元提现奖励"
        }
        rootLayout?.findViewById<TextView>(R.id.btTitle)?.setOnClickListener { onConfirmClicked(it) }
        rootLayout?.findViewById<ImageView>(R.id.img_close)?.setOnClickListener { onCloseClicked(it) }
        // The label's text is read from the layout and wrapped in an underline tag, so the wording
        // stays defined in XML and only gains an underline.
        rootLayout?.findViewById<TextView>(R.id.tv_download_img)?.text =
            Html.fromHtml("<u>${findViewById<TextView>(R.id.tv_download_img).text}</u>")
        rootLayout?.findViewById<TextView>(R.id.tv_download_img)
            ?.setOnClickListener { onDownloadClicked(it) }
    }

    //下载客服二维码并保存到相册
    private fun onDownloadClicked(view: View) {
        val it = superDoubleBean.customerServiceUrl
        // With a null or empty customerServiceUrl, the tap does nothing.
        if (!it.isNullOrEmpty()) {
            ImageLoader.preload(this.context, it)
            ImageLoader.loadBitmap(
                this.context,
                superDoubleBean.customerServiceUrl
            ) { bitmap ->
                if (bitmap == null) return@loadBitmap
                ImageLoader.saveBitmap(getContext(), bitmap, "已将客服二维码保存到本地相册")
            }
        }
    }

    private fun onCloseClicked(view: View) {
        dismissListener.invoke()
        // Only closing resets ActiveConfig. Confirming leaves it as it is.
        ActiveConfig.reset()
        dismiss()
    }

    private fun onConfirmClicked(view: View) {
        onClickListener.invoke()
        dismiss()
    }

}

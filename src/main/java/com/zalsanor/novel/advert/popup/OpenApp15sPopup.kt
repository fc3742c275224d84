/*
 * A popup that asks the user to keep an app open for 15 seconds. The reward is the bean's money as
 * a whole number, and packageName defaults to this app's own package. The open button launches the
 * app if it is installed, otherwise shows a toast, and in both cases calls onClickListener while
 * leaving the popup open. Closing runs dismissListener, dismisses and resets ActiveConfig.
 */
package com.zalsanor.novel.advert.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.zalsanor.novel.R
import com.zalsanor.novel.bean.ActiveConfig
import com.zalsanor.novel.bean.SuperDoubleBean
import com.zalsanor.novel.utils.extension.safeInt
import com.zalsanor.novel.utils.extension.toast
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class OpenApp15sPopup(
    var activity: Activity,
    var superDoubleBean: SuperDoubleBean,
    val onClickListener: () -> Unit,
    val dismissListener: () -> Unit
) : CenterPopupView(activity) {


    override fun getImplLayoutId(): Int {
        return R.layout.open_app_15s_popup
    }

    var packageName: String? = "com.zalsanor.novel"

    override fun onCreate() {
        super.onCreate()
        val appName =
            if (packageName.isNullOrEmpty()) "" else AppUtils.getAppName(packageName)
        //设置背景透明
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<TextView>(R.id.tv_title)?.text = "打开app使用15秒\n即可完成任务"
        // money is parsed as an integer. "5" shows 5, while a value such as "0.5" or "" makes
        // toIntOrNull return null, which goes to safeInt(1).
        findViewById<TextView>(R.id.tvNum2)?.text =
            (superDoubleBean.money.toIntOrNull().safeInt(1)).toString()
        findViewById<TextView>(R.id.btTitle)?.setOnClickListener { onOpenClicked(it) }


        findViewById<ImageView>(R.id.img_close).setOnClickListener { onCloseClicked(it) }

    }

    private fun onCloseClicked(view: View) {
        dismissListener.invoke()
        dismiss()
        ActiveConfig.reset()
    }

    private fun onOpenClicked(view: View) {
        val pkgName = packageName
        // A null or empty packageName is treated the same as an app that is not installed.
        if (pkgName.isNullOrEmpty() || !AppUtils.isAppInstalled(pkgName)) toast("应用还未安装")
        else AppUtils.launchApp(pkgName)
        // The callback runs whether or not the launch happened, and the popup is not dismissed
        // here.
        onClickListener.invoke()
    }


    /**
     * Returns true only for the four listed type strings, so "FIRST_GET" gives true and any other
     * value, such as "SIGN", gives false.
     */
    fun isRewardType(type: String) =
        when (type) {
            "FIRST_GET", "SHARE_VIDEO", "LIKE", "TASK" ->
                true
            else -> false
        }

}

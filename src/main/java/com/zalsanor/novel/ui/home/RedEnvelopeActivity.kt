/*
 * Shows the amount passed in the "money" extra, with a close button that finishes the activity and
 * a transparent, light-mode status bar applied shortly after loading starts.
 */
package com.zalsanor.novel.ui.home

import android.widget.ImageView
import android.widget.TextView
import com.zalsanor.novel.base.BaseActivity1
import com.iBookStar.R
import app.event.StatusBarHelper
import lib.system.ui.bar.status.StatusBarUtils

class RedEnvelopeActivity : BaseActivity1() {
    override fun getLayoutId(): Int {
        // The layout and tv_go_withdraw come from com.zalsanor.novel.R, while iv_close and tv_money
        // use com.iBookStar.R. Both must define these ids.
        return com.zalsanor.novel.R.layout.activity_red_envelope
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finishOnClick() }
        findViewById<TextView>(com.zalsanor.novel.R.id.tv_go_withdraw).setOnClickListener { onEmptyClick() }
        // A missing extra gives null, which leaves the amount text empty.
        val money=intent.getStringExtra("money")
        findViewById<TextView>(R.id.tv_money).text = money
    }

    override fun getStatusBarColorRes(): Int {
        return com.zalsanor.novel.R.color.textColor_black
    }

    override fun onStartLoad() {
        // Posted on a view to run 50 ms later, so these status bar settings apply after
        // super.onStartLoad() and anything it sets.
        findViewById<TextView>(com.zalsanor.novel.R.id.tv_go_withdraw).postDelayed({ applyLightStatusBar() }, 50)
        super.onStartLoad()
    }

    private fun applyLightStatusBar() {
        StatusBarHelper.setStatusBarAlpha(this,0F)
        StatusBarUtils.setStatusBarMode(this, true, false)
    }

    override fun onBackPressedSupport() {
    }

    private fun onEmptyClick() {

    }
    private fun finishOnClick() {
        finish()
    }
}

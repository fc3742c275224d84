/*
 * Hosts an H5Fragment in the layout's fl_container and hands it the URL taken from the launching
 * intent under the EXTRA_LOAD_URL key, with a fixed fallback address.
 */
package com.zalsanor.novel.advert

import lib.system.ui.bar.status.StatusBarUtils
import com.zalsanor.novel.R
import com.zalsanor.novel.utils.extension.safeString
import com.meis.base.mei.base.BaseActivity

class H5Activity : BaseActivity() {

    var url: String = ""

    override fun initData() {
        url = intent.getStringExtra(EXTRA_LOAD_URL).safeString("http://www.baidu.com")
        // The fragment is added only when no H5Fragment is already present, so calling initData
        // again does not stack a second copy.
        if (findFragment(H5Fragment::class.java) == null) loadRootFragment(R.id.fl_container, H5Fragment.newInstance(url))
    }

    override fun getLayoutId(): Int = R.layout.comm_transparent_fl

    override fun initView() {
        StatusBarUtils.setStatusBarMode(this, true)
    }

    companion object {
        @JvmField
        var EXTRA_LOAD_URL = "load_url"
    }
}

/*
 * Reuses H5Activity and only sets a primary-color status bar with light (non-dark) status-bar
 * text.
 */
package com.zalsanor.novel.ui;

import com.zalsanor.novel.R;
import com.zalsanor.novel.ui.gift.H5Activity;

public class MyH5Money extends H5Activity {
    @Override
    public int getStatusBarColorRes() {
        return R.color.colorPrimary;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return false;
    }
}

/*
 * Gives screens an opt-in loading dialog. A subclass that returns true from isLoadingOnStart gets
 * the shared LoadingDialogManager dialog in onCreate and hides it with showLoading(false).
 * onDestroy dismisses it regardless, so a screen closed during a load leaves no dialog behind.
 */
package com.zalsanor.novel.base;

import android.os.Bundle;

import lib.core.app.dialog.LoadingDialogManager;

/**
 * Screens that load their content on open: the loading dialog shows until they call
 * showLoading(false).
 */
public class BaseActivity extends com.meis.base.mei.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLoadingOnStart()) {
            showLoading(true);
        }
    }

    public boolean isLoadingOnStart() {
        return false;
    }

    public void showLoading(boolean show) {
        if (show) {
            LoadingDialogManager.getInstance().show(this);
        } else {
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    /** Loads the content again. */
    public void onReload() {
    }

    @Override
    protected void onDestroy() {
        LoadingDialogManager.getInstance().dismiss();
        super.onDestroy();
    }
}

/*
 * Finishes the H5 activity when the popup is confirmed; closing the popup leaves the activity
 * open.
 */
package app.gift.activity;

import com.zalsanor.novel.ui.gift.H5Activity;

import app.novel.core.ui.dialog.PopupListener;

/**
 * 结束页面的动作处理
 */
public class FinishAction implements PopupListener {

    public final H5Activity activity;

    public FinishAction(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onClose() {
    }

}

/*
 * Sends the H5 activity to its task screen when the popup is confirmed; closing does nothing.
 */
package app.gift.activity;

import com.zalsanor.novel.ui.gift.H5Activity;

import app.novel.core.ui.dialog.PopupListener;

/**
 * 跳转至任务的动作处理
 */
public class JumpToTaskAction implements PopupListener {

    public final H5Activity activity;

    public JumpToTaskAction(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.jumpToTask();
    }

    @Override
    public void onClose() {
    }

}

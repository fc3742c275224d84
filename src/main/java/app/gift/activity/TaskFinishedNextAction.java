/*
 * For one task, confirm dispatches "TaskFinishedCallbackEvent" to the H5 activity with the task
 * id, while the input callback opens the stored url instead.
 */
package app.gift.activity;

import com.zalsanor.novel.ui.gift.H5Activity;

import app.novel.core.ui.dialog.PopupCallback;

/**
 * 跳转至链接的动作处理
 */
public class TaskFinishedNextAction implements PopupCallback {

    public final H5Activity activity;
    public final String taskId;
    public final String url;

    public TaskFinishedNextAction(H5Activity activity, String taskId, String url) {
        this.activity = activity;
        this.taskId = taskId;
        this.url = url;
    }

    @Override
    public void onConfirm() {
        H5Activity.dispatchEvent(activity, "TaskFinishedCallbackEvent", null, new String[]{taskId});
    }

    @Override
    public void onInput(String text) {
        // The entered text is not used; the url fixed at construction is always the one opened.
        H5Activity.openUrl(activity, url);
    }

    @Override
    public void onClose() {
    }

}

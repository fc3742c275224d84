/*
 * Sends events about one task to the H5 activity. Confirm dispatches "TaskFinishedCallbackEvent"
 * and the input callback dispatches "TaskNextCallbackEvent", each with the task id as the only
 * argument.
 */
package app.gift.activity;

import com.zalsanor.novel.ui.gift.H5Activity;

import app.novel.core.ui.dialog.PopupCallback;

/**
 * 任务回调事件的动作处理
 */
public class TaskCallbackAction implements PopupCallback {

    public final H5Activity activity;
    public final String taskId;

    public TaskCallbackAction(H5Activity activity, String taskId) {
        this.activity = activity;
        this.taskId = taskId;
    }

    @Override
    public void onConfirm() {
        H5Activity.dispatchEvent(activity, "TaskFinishedCallbackEvent", null, new String[]{taskId});
    }

    @Override
    public void onInput(String text) {
        // The typed text is ignored; only the task id goes with the event.
        H5Activity.dispatchEvent(activity, "TaskNextCallbackEvent", null, new String[]{taskId});
    }

    @Override
    public void onClose() {
    }

}

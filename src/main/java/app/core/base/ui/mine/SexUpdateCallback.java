/*
 * Applies the server's reply to a sex edit sent from EditPersonalActivity. A reply counts as
 * success only when it is non-null, has a true status and carries data. Every other outcome, and
 * onFail too, shows a toast with the server's message, or a fixed fallback text when that message
 * is empty. On success the sex view is updated first, then activity.userData when it is loaded,
 * then the activity result.
 */
package app.core.base.ui.mine;

import android.app.Activity;
import android.text.TextUtils;

import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.EditMe;
import com.zalsanor.novel.ui.mine.EditPersonalActivity;

import com.app.core.api.DataCallback;
import app.event.ToastUtils2;

/**
 * Answer to a sex change on the edit-profile screen: on success it shows the sex the server saved,
 * keeps it in the screen's profile and marks the screen's result OK so the caller reloads.
 */
public class SexUpdateCallback extends DataCallback<BaseData<EditMe>> {
    private final EditPersonalActivity activity;

    public SexUpdateCallback(EditPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseData<EditMe> result) {
        if (result == null || !result.isStatus() || result.getData() == null) {
            String message = result == null ? null : result.getMessage();
            ToastUtils2.show(activity, TextUtils.isEmpty(message) ? "修改失败" : message);
            return;
        }
        // The value comes from the reply, so the screen shows what the server saved.
        String value = result.getData().getSex();
        EditPersonalActivity.getSexView(activity).setText(value);
        if (activity.userData != null) {
            activity.userData.setSex(value);
        }
        activity.setResult(Activity.RESULT_OK);
    }

    @Override
    public void onFail(int code, String message) {
        // The code is not looked at; only the message decides what the toast says.
        ToastUtils2.show(activity, TextUtils.isEmpty(message) ? "修改失败" : message);
    }
}

/*
 * Handles the reply to a delete request made from a bottom operate dialog. A reply code of 200
 * passes the dialog's view and position to its operate listener and shows a success toast, and the
 * dialog is dismissed in every case.
 */
package app.dialog.callback;

import android.view.View;

import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.ui.dialog.BottomOperateDialog;

import app.event.ToastUtils2;
import com.app.core.api.ApiCallback;

/**
 * 删除结果回调
 */
public class DeleteResultCallback extends ApiCallback<BaseData<String>> {

    public final BottomOperateDialog dialog;
    public final View view;

    public DeleteResultCallback(BottomOperateDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onSuccess(BaseData<String> result) {
        // Any other code still reaches onSuccess but skips the listener and toast.
        if (result.getCode() == 200) {
            dialog.operateListener.onOperateSelected(view, dialog.position);
            ToastUtils2.show(dialog.getContext(), "删除成功");
        }

        dialog.dismiss();
    }

    @Override
    public void onFail(int code, String message) {
        // A failed call shows the server's message as the toast.
        ToastUtils2.show(dialog.getContext(), message);
        dialog.dismiss();
    }

}

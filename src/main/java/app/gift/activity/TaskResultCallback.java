/*
 * Handles a popup's confirm button by asking the server to turn on a switch. When the server
 * reports success, it tells the page in the H5 activity through its taskResult JavaScript
 * function. Closing the popup does nothing.
 */
package app.gift.activity;

import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.ui.gift.H5Activity;

import com.app.core.api.ApiService;
import app.novel.core.ui.mine.ErrorMessageUtils;
import app.novel.core.ui.dialog.PopupListener;
import com.vise.xsnow.http.callback.ACallback;

public class TaskResultCallback implements PopupListener {
    private final H5Activity activity;

    public TaskResultCallback(H5Activity h5Activity) {
        activity = h5Activity;
    }

    @Override
    public void onConfirm() {
        ApiService.getInstance().createSwitch(1, new ACallback<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {
                // The response code is shown on every reply that reaches onSuccess, even when
                // status is false. The JavaScript call follows only for a true status.
                ErrorMessageUtils.show(baseData.getCode() + "");
                if (baseData.isStatus()) {
                    H5Activity.callJsFunction(activity, "taskResult", null, new String[]{"OPEN_TASK", "true"});
                }
            }

            @Override
            public void onFail(int code, String msg) {

                // Appending an empty string turns a null message into the text "null".
                ErrorMessageUtils.show(msg + "");
            }
        });
    }

    @Override
    public void onClose() {

    }
}

package app.gift.activity;

import com.zalsanor.novel.ui.gift.H5Activity;

import app.novel.core.ui.dialog.PopupListener;

/**
 * 打开福利的动作处理
 */
public class WelfareOpenActionHandler implements PopupListener {

    public final H5Activity activity;

    public WelfareOpenActionHandler(H5Activity activity) {
        this.activity = activity;
    }

    /**
     * Only confirming opens welfare; dismissing the popup takes no action.
     */
    @Override
    public void onConfirm() {
        activity.openWelfare();
    }

    @Override
    public void onClose() {
    }

}

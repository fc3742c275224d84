/*
 * On confirm, asks the H5 activity to show the popup named by the gift's popup type. Closing does
 * nothing, and the current popup is not closed here before the next one is shown.
 */
package app.gift.activity;

import com.zalsanor.novel.bean.Giftjson;
import com.zalsanor.novel.ui.gift.H5Activity;

import app.novel.core.ui.dialog.PopupListener;

/**
 * 弹窗统一动作处理
 */
public class GiftPopupAction implements PopupListener {

    public final H5Activity activity;
    public final Giftjson gift;

    public GiftPopupAction(H5Activity activity, Giftjson gift) {
        this.activity = activity;
        this.gift = gift;
    }

    @Override
    public void onConfirm() {
        H5Activity.showPopupByType(activity, gift.getPopType());
    }

    @Override
    public void onClose() {
    }

}

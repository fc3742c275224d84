/*
 * Handles gift popup buttons in the base H5 fragment. Confirm closes the open popup and then shows
 * the popup named by the gift's popup type, while close only closes the open popup.
 */
package app.h5.callback;

import com.zalsanor.novel.bean.Giftjson;
import com.zalsanor.novel.ui.custom.BaseH5Fragment;

import app.novel.core.ui.dialog.PopupListener;

/**
 * 礼包操作
 */
public class H5FragmentGiftAction implements PopupListener {

    public final BaseH5Fragment.H5FragmentHost owner;
    public final Giftjson gift;

    public H5FragmentGiftAction(BaseH5Fragment.H5FragmentHost owner, Giftjson gift) {
        this.owner = owner;
        this.gift = gift;
    }

    @Override
    public void onConfirm() {
        // The open popup is closed first, before the next one is requested.
        BaseH5Fragment.closePopup(owner.fragment);
        BaseH5Fragment.showPopup(owner.fragment, gift.getPopType());
    }

    @Override
    public void onClose() {
        BaseH5Fragment.closePopup(owner.fragment);
    }

}

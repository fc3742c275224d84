package app.h5.callback;

import com.zalsanor.novel.bean.Giftjson;
import com.zalsanor.novel.ui.custom.H5Fragment2;

import app.novel.core.ui.dialog.PopupListener;

/**
 * 礼包操作
 */
public class H5FragmentGiftAction implements PopupListener {

    public final H5Fragment2.H5FragmentHost owner;
    public final Giftjson gift;

    public H5FragmentGiftAction(H5Fragment2.H5FragmentHost owner, Giftjson gift) {
        this.owner = owner;
        this.gift = gift;
    }

    @Override
    public void onConfirm() {
        // The current popup closes first, then the follow-up popup is chosen from the gift's pop
        // type.
        H5Fragment2.closePopup(owner.fragment);
        H5Fragment2.showPopup(owner.fragment, gift.getPopType());
    }

    /**
     * Dismissing only closes the popup; no follow-up is shown.
     */
    @Override
    public void onClose() {
        H5Fragment2.closePopup(owner.fragment);
    }

}

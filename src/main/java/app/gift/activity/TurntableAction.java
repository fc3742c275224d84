/*
 * Handles gift popup buttons in the turntable fragment. Confirm closes the open popup and then
 * shows the popup named by the gift's popup type, while close only closes the open popup.
 */
package app.gift.activity;

import com.zalsanor.novel.bean.Giftjson;
import com.zalsanor.novel.ui.gift.TurntableFragment;

import app.novel.core.ui.dialog.PopupListener;

/**
 * 礼包操作
 */
public class TurntableAction implements PopupListener {

    public final TurntableFragment.TurntableHost owner;
    public final Giftjson gift;

    public TurntableAction(TurntableFragment.TurntableHost owner, Giftjson gift) {
        this.owner = owner;
        this.gift = gift;
    }

    @Override
    public void onConfirm() {
        // The open popup is closed first, before the next one is requested.
        TurntableFragment.closePopup(owner.fragment);
        TurntableFragment.showPopup(owner.fragment, gift.getPopType());
    }

    @Override
    public void onClose() {
        TurntableFragment.closePopup(owner.fragment);
    }

}

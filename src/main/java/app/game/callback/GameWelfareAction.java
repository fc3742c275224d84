/*
 * Handles the buttons of a gift popup in the game welfare fragment. Confirm closes the open popup
 * and then opens the popup named by the gift's popup type, while close only closes the open one.
 */
package app.game.callback;

import com.zalsanor.novel.bean.Giftjson;
import com.zalsanor.novel.ui.game.GameWelfareFragment;

import app.novel.core.ui.dialog.PopupListener;

/**
 * 礼包操作
 */
public class GameWelfareAction implements PopupListener {

    /**
     * Every static call here targets this host's fragment field.
     */
    public final GameWelfareFragment.GameWelfareHost owner;
    public final Giftjson gift;

    public GameWelfareAction(GameWelfareFragment.GameWelfareHost owner, Giftjson gift) {
        this.owner = owner;
        this.gift = gift;
    }

    @Override
    public void onConfirm() {
        GameWelfareFragment.closePopup(owner.fragment);
        GameWelfareFragment.showPopup(owner.fragment, gift.getPopType());
    }

    @Override
    public void onClose() {
        GameWelfareFragment.closePopup(owner.fragment);
    }

}

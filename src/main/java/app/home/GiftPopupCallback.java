/*
 * Reacts to the two buttons of a popup on the voice fragment. Both confirm and close mark the gift
 * popup closed. Confirm then asks the fragment to show a popup of the type read from the gift
 * data.
 */
package app.home;

import com.zalsanor.novel.bean.Giftjson;
import com.zalsanor.novel.ui.home.VoiceFragment;

import app.novel.core.ui.dialog.PopupListener;

public class GiftPopupCallback implements PopupListener {
    private final VoiceFragment.VoiceListener listener;
    private final Giftjson giftJson;

    public GiftPopupCallback(VoiceFragment.VoiceListener listener,Giftjson giftJson) {
        this.listener = listener;
        this.giftJson = giftJson;
    }

    @Override
    public void onConfirm() {
        // The closed state is set before showPopup runs.
        VoiceFragment.onGiftPopupClosed(listener.fragment);
        // getPopType is read when the button is pressed, not when the callback is built.
        VoiceFragment.showPopup(listener.fragment,giftJson.getPopType());
    }

    @Override
    public void onClose() {
        VoiceFragment.onGiftPopupClosed(listener.fragment);
    }
}

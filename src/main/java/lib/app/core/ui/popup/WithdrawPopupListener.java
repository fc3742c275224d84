/*
 * Implementers also get PopupListener's onConfirm and onClose, so one object serves both the plain
 * confirm and the one carrying an amount.
 */
package lib.app.core.ui.popup;

import app.novel.core.ui.dialog.PopupListener;

/**
 * The withdraw popup's listener: confirm with the amount shown (onConfirm(String)), or without
 * one, and close.
 */
public interface WithdrawPopupListener extends PopupListener {

    void onConfirm(String value);
}

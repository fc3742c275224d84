package lib.app.core.ui.popup;

import app.novel.core.ui.dialog.PopupListener;

/**
 * The wallet's name for a popup's button listener: the same onConfirm and onClose as
 * PopupListener, so it can be given to any popup's setPopupListener.
 */
public interface PopupClickListener extends PopupListener {
}

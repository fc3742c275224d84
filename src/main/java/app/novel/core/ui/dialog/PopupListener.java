/*
 * Two-event callback used by the dialogs here: close for the close icon and confirm for the main
 * action.
 */
package app.novel.core.ui.dialog;

public interface PopupListener {
    void onClose();

    void onConfirm();
}

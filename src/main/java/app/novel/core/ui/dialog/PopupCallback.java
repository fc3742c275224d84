/*
 * Popup callback that also delivers typed text through onInput, in addition to close and confirm.
 */
package app.novel.core.ui.dialog;

public interface PopupCallback {
    void onInput(String input);

    void onClose();

    void onConfirm();
}

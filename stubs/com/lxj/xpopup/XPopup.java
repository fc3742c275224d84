// Stand-in for the XPopup library (not served): the builder that sets popup options and makes the
// custom, confirm, input and bottom-list popups.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {

    private XPopup() {
    }

    /** Collects options, then hands them to the popup an as...() method returns; show() shows it. */
    public static class Builder {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            info.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder autoOpenSoftInput(boolean autoOpenSoftInput) {
            info.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        public Builder isRequestFocus(boolean isRequestFocus) {
            info.isRequestFocus = isRequestFocus;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            info.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            info.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            info.xPopupCallback = callback;
            return this;
        }

        /** Gives the options to the caller's own popup and returns it. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = copyInfo();
            return popupView;
        }

        /**
         * A centred popup with a title, a message and cancel and confirm buttons; each button closes
         * it after calling its listener. isHideCancel hides the cancel button.
         */
        public BasePopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText,
                                       CharSequence confirmText, OnConfirmListener confirmListener,
                                       OnCancelListener cancelListener, boolean isHideCancel) {
            ConfirmPopup popup = new ConfirmPopup(context, title, content, cancelText, confirmText,
                    isHideCancel, null, null);
            popup.confirmListener = confirmListener;
            popup.cancelListener = cancelListener;
            return asCustom(popup);
        }

        /**
         * A centred popup with a title, a message, a text field holding inputContent (hint shown
         * when empty) and cancel and confirm buttons; confirm hands the typed text to the listener.
         */
        public BasePopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence inputContent,
                                            CharSequence hint, OnInputConfirmListener listener) {
            ConfirmPopup popup = new ConfirmPopup(context, title, content, null, null, false,
                    inputContent == null ? "" : inputContent, hint);
            popup.inputListener = listener;
            return asCustom(popup);
        }

        /** A list at the bottom of the screen; choosing an entry calls the listener and closes it. */
        public BasePopupView asBottomList(CharSequence title, String[] data, OnSelectListener listener) {
            return asBottomList(title, data, null, -1, listener);
        }

        /** As above, with an icon per entry (or null) and an entry shown as checked (or -1). */
        public BasePopupView asBottomList(CharSequence title, String[] data, int[] iconIds,
                                          int checkedPosition, OnSelectListener listener) {
            return asCustom(new BottomListPopup(context, title, data, iconIds, checkedPosition, listener));
        }

        private PopupInfo copyInfo() {
            PopupInfo copy = new PopupInfo();
            copy.hasShadowBg = info.hasShadowBg;
            copy.autoOpenSoftInput = info.autoOpenSoftInput;
            copy.isRequestFocus = info.isRequestFocus;
            copy.dismissOnTouchOutside = info.dismissOnTouchOutside;
            copy.dismissOnBackPressed = info.dismissOnBackPressed;
            copy.xPopupCallback = info.xPopupCallback;
            return copy;
        }
    }
}

// Stand-in for the XPopup library (not served): the options XPopup.Builder sets on a popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    /** Dims the screen behind the popup. */
    public boolean hasShadowBg = true;
    /** Focuses the popup's first EditText and opens the keyboard once it shows. */
    public boolean autoOpenSoftInput = false;
    /** Takes focus when shown, so the back key reaches the popup first. */
    public boolean isRequestFocus = true;
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public XPopupCallback xPopupCallback;
}

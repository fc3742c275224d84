// Stand-in for the XPopup library (not served): hooks a popup calls as it is created, shown and dismissed.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {

    /** After the popup's content was built and its onCreate ran (once). */
    void onCreated();

    /** Each time, just before the popup is added to the window. */
    void beforeShow();

    /** Each time, once the popup is on screen. */
    void onShow();

    /** Each time the popup is removed. */
    void onDismiss();

    /** Back key while the popup is showing; true means handled (the popup stays). */
    boolean onBackPressed();
}

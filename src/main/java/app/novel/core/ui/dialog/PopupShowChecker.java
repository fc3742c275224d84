/*
 * Blocks a popup only when type is "0" and the button label equals the fixed text; with null
 * arguments it allows the popup.
 */
package app.novel.core.ui.dialog;

public class PopupShowChecker {

    /**
    * 是否可以弹出窗口
    */
    public static boolean shouldShow(String type, String button) {
        return !("0".equals(type) && "我知道了".equals(button));
    }
}

// Stand-in for the reading SDK's global config (not served): keeps the title bar colours.
package com.iBookStar.views;

public class YmConfig {

    static int titleBarBackgroundColor;
    static int titleBarTextColor;

    private YmConfig() {
    }

    public static void setTitleBarColors(int backgroundColor, int textColor) {
        titleBarBackgroundColor = backgroundColor;
        titleBarTextColor = textColor;
    }
}

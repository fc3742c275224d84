// Stand-in for the picture selector's constants (library not served).
package com.luck.picture.lib.config;

public final class PictureConfig {

    private PictureConfig() {
    }

    /** Selection mode: one item. */
    public static final int SINGLE = 1;
    /** Selection mode: several items. */
    public static final int MULTIPLE = 2;
}

// Stand-in for the picture selector's picked media item (library not served).
package com.luck.picture.lib.entity;

/** A picked image or video: its path and size; crop and compress never happen here. */
public class LocalMedia {

    private String path;
    private String compressPath;
    private String cutPath;
    private String androidQToPath;
    private int width;
    private int height;
    private boolean cut;
    private boolean compressed;

    public LocalMedia() {
    }

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    /** Path the app can open directly on Android 10 and later. */
    public String getAndroidQToPath() {
        return androidQToPath;
    }

    public void setAndroidQToPath(String androidQToPath) {
        this.androidQToPath = androidQToPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * In this stub isCut and isCompressed are always false and getCutPath and getCompressPath
     * always give null, unlike the library, which sets them after it crops or compresses.
     */
    public boolean isCut() {
        return cut;
    }

    public boolean isCompressed() {
        return compressed;
    }
}

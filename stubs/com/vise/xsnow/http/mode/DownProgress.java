// Stand-in for XSnow's download progress type (not served).
package com.vise.xsnow.http.mode;

public class DownProgress {

    public long downloadSize;
    public long totalSize;
    public String filePath;
}

// Stand-in for XSnow's download request, answered with a DownProgress (not served).
package com.vise.xsnow.http.request;

public class DownloadRequest extends BaseHttpRequest<DownloadRequest> {

    public DownloadRequest(String suffixUrl) {
        super(Kind.DOWNLOAD, suffixUrl);
    }

    /** The name a download is saved under. */
    public DownloadRequest setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }
}

// Stand-in for XSnow's multipart upload request (not served).
package com.vise.xsnow.http.request;

import java.io.File;

public class UploadRequest extends BaseHttpRequest<UploadRequest> {

    public UploadRequest(String suffixUrl) {
        super(Kind.UPLOAD, suffixUrl);
    }

    public UploadRequest addFile(String key, File file) {
        files.put(key, file);
        return this;
    }
}

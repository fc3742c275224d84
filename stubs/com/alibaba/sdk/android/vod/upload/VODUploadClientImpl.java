// Stand-in for the Alibaba VOD upload SDK's client (not served): sends nothing anywhere.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Queue of files to upload. {@link #start()} walks the queue on the main thread and reports, for
 * each file, started, progress at half and at full size, and succeeded; a file that does not
 * exist is reported as failed instead. No byte leaves the device.
 */
public class VODUploadClientImpl implements VODUploadClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private boolean running;
    /** Files before this index have been handled. */
    private int nextIndex;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.post(this::uploadNext);
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        if (info != null) {
            info.setUploadAuthAndAddress(uploadAuth, uploadAddress);
        }
    }

    private void uploadNext() {
        if (nextIndex >= files.size()) {
            running = false;
            return;
        }
        UploadFileInfo info = files.get(nextIndex++);
        VODUploadCallback cb = callback != null ? callback : new VODUploadCallback();
        File file = info.getFilePath() == null ? null : new File(info.getFilePath());
        if (file == null || !file.isFile()) {
            cb.onUploadFailed(info, "FileNotExist", "The file does not exist: " + info.getFilePath());
        } else {
            // The SDK waits after this callback for setUploadAuthAndAddress before it sends the
            // file. This stub goes straight on to success whether or not credentials were given.
            cb.onUploadStarted(info);
            long total = file.length();
            if (total > 0) {
                cb.onUploadProgress(info, total / 2, total);
                cb.onUploadProgress(info, total, total);
            }
            cb.onUploadSucceed(info);
        }
        handler.post(this::uploadNext);
    }
}

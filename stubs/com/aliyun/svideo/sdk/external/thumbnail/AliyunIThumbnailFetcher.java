// Stand-in for the Aliyun short-video SDK's thumbnail fetcher interface (not served).
package com.aliyun.svideo.sdk.external.thumbnail;

import android.graphics.Bitmap;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

public interface AliyunIThumbnailFetcher {

    enum CropMode {
        Mediate
    }

    interface OnThumbnailCompletion {
        /** A frame at {@code timeMs}, delivered on the main thread. */
        void onThumbnailReady(Bitmap bitmap, long timeMs);

        void onError(int errorCode);
    }

    /** @return 0 on success */
    int addVideoSource(String path);

    /** Output size and options; {@code cacheSize} is accepted and ignored. @return 0 on success */
    int setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize);

    /** Asks for one frame per time; @return 0 when the request was taken */
    int requestThumbnailImage(long[] timesMs, OnThumbnailCompletion callback);

    void release();
}

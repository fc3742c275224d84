// Stand-in for the Aliyun short-video SDK's thumbnail fetcher factory (not served).
package com.aliyun.svideo.sdk.external.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

public class AliyunThumbnailFetcherFactory {

    public static AliyunIThumbnailFetcher createThumbnailFetcher() {
        return new Fetcher();
    }

    /**
     * Hands back, for each requested time, the frame the platform's MediaMetadataRetriever reads
     * from the added video, or a plain black bitmap of the requested size when it reads none.
     * Without a video source each request reports an error.
     */
    private static final class Fetcher implements AliyunIThumbnailFetcher {

        private static final int DEFAULT_WIDTH = 360;
        private static final int DEFAULT_HEIGHT = 640;
        private static final int MAX_SIDE = 1920;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private String path;
        private int width;
        private int height;
        private boolean released;

        @Override
        public int addVideoSource(String path) {
            this.path = path;
            return 0;
        }

        @Override
        public int setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize) {
            // cropMode and displayMode are not kept in this stub, so frameAt stretches each frame
            // to width by height instead of cropping it by cropMode as the SDK does.
            this.width = width;
            this.height = height;
            return 0;
        }

        @Override
        public int requestThumbnailImage(long[] timesMs, OnThumbnailCompletion callback) {
            if (callback == null || timesMs == null) {
                return -1;
            }
            for (long time : timesMs) {
                if (TextUtils.isEmpty(path)) {
                    handler.post(() -> {
                        if (!released) {
                            callback.onError(-1);
                        }
                    });
                    continue;
                }
                Bitmap bitmap = frameAt(time);
                handler.post(() -> {
                    if (!released) {
                        callback.onThumbnailReady(bitmap, time);
                    }
                });
            }
            return 0;
        }

        @Override
        public void release() {
            released = true;
            handler.removeCallbacksAndMessages(null);
        }

        private Bitmap frameAt(long timeMs) {
            Bitmap frame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (RuntimeException e) {
                frame = null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing to free
                }
            }
            int w = width > 0 ? Math.min(width, MAX_SIDE) : DEFAULT_WIDTH;
            int h = height > 0 ? Math.min(height, MAX_SIDE) : DEFAULT_HEIGHT;
            if (frame != null) {
                return width > 0 && height > 0 ? Bitmap.createScaledBitmap(frame, w, h, true) : frame;
            }
            Bitmap blank = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            blank.eraseColor(Color.BLACK);
            return blank;
        }
    }
}

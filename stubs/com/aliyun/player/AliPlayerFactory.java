// Stand-in for the Aliyun player SDK's factory (not served): a player that decodes nothing.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new SilentPlayer();
    }

    /**
     * Plays nothing. Events arrive on the main thread as a real player's would: prepare() reports
     * prepared (or an error without a url); start() reports the first frame once, then the end of
     * the (empty) video. pause(), stop() and release() cancel events not yet delivered.
     */
    private static final class SilentPlayer implements AliPlayer {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private UrlSource source;
        private OnPreparedListener preparedListener;
        private OnRenderingStartListener renderingStartListener;
        private OnCompletionListener completionListener;
        private OnErrorListener errorListener;
        private boolean prepared;
        private boolean rendered;
        private boolean completed;
        private boolean released;

        @Override
        public void setDataSource(UrlSource source) {
            this.source = source;
            prepared = false;
            rendered = false;
            completed = false;
        }

        private final Runnable deliverError = () -> {
            if (!released && errorListener != null) {
                errorListener.onError(new ErrorInfo(-1, "no data source"));
            }
        };

        private final Runnable deliverPrepared = () -> {
            if (!released && preparedListener != null) {
                preparedListener.onPrepared();
            }
        };

        private final Runnable play = () -> {
            if (released) {
                return;
            }
            if (!rendered) {
                rendered = true;
                if (renderingStartListener != null) {
                    renderingStartListener.onRenderingStart();
                }
            }
            completed = true;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        };

        @Override
        public void prepare() {
            if (released) {
                return;
            }
            if (source == null || TextUtils.isEmpty(source.getUri())) {
                handler.post(deliverError);
                return;
            }
            prepared = true;
            handler.post(deliverPrepared);
        }

        @Override
        public void start() {
            if (released || !prepared || completed) {
                return;
            }
            handler.removeCallbacks(play);
            handler.post(play);
        }

        @Override
        public void pause() {
            handler.removeCallbacks(play);
        }

        @Override
        public void stop() {
            handler.removeCallbacks(play);
            handler.removeCallbacks(deliverPrepared);
            prepared = false;
        }

        @Override
        public void release() {
            handler.removeCallbacks(play);
            handler.removeCallbacks(deliverPrepared);
            handler.removeCallbacks(deliverError);
            released = true;
            preparedListener = null;
            renderingStartListener = null;
            completionListener = null;
            errorListener = null;
        }

        /**
         * The holder is ignored in this stub, so nothing is ever drawn; the SDK's player renders
         * the video into the surface it is given.
         */
        @Override
        public void redraw() {
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
        }

        /**
         * The mode is ignored in this stub; the SDK's player applies it to how each frame fills
         * the view.
         */
        @Override
        public void setScaleMode(ScaleMode scaleMode) {
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            preparedListener = listener;
        }

        @Override
        public void setOnRenderingStartListener(OnRenderingStartListener listener) {
            renderingStartListener = listener;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            completionListener = listener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            errorListener = listener;
        }
    }
}

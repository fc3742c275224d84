/*
 * Plays the video at the path passed under VIDEO_PATH_KEY, full-width, on a TextureView. onCreate
 * stores the path and installs the surface listener. When the texture becomes available, a
 * MediaPlayer is built once, given the path and the surface, and prepared asynchronously;
 * onPrepared then starts it unless paused and sizes the view to the video's aspect ratio. onPause
 * and onResume pause and restart the player, completion resets and re-prepares it, and a destroyed
 * texture releases both player and surface, with the paused flag, mediaPlayer and surface shared
 * across these callbacks.
 */
package com.zalsanor.novel.ui.mine;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.aliyun.svideo.common.utils.NotchScreenUtil;
import com.zalsanor.novel.R;

import app.event.ToastUtils2;

public class VideoPreviewActivity extends FragmentActivity {

    /**
     * 视频地址
     */
    public static final String VIDEO_PATH_KEY = "video_path";
    public String videoPath;
    public TextureView textureView;
    public Surface surface;
    public MediaPlayer mediaPlayer;
    /**
     * Starts true and is set false in onCreate. onPrepared reads it, so a player that finishes
     * preparing while the activity is paused does not start.
     */
    public boolean paused = true;
    /**
     * While this is 0, onPrepared derives the ratio from the prepared video and resizes the view.
     */
    public float videoAspectRatio;

    public final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // Builds a player only if none exists, so a texture that returns after
            // onSurfaceTextureDestroyed gets a fresh player.
            ensureMediaPlayer(VideoPreviewActivity.this);
            surface = new Surface(surfaceTexture);
            try {
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.setSurface(surface);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                ToastUtils2.show(VideoPreviewActivity.this, "无法读取视频");
            }

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Player and surface are both dropped here, and returning true lets the view release
            // the texture. A later available surface builds a new player through ensureMediaPlayer.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            if (surface != null) {
                surface.release();
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    public final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Preparing starts playback only when not paused; the view is sized either way.
            if (!paused) {
                mp.start();
            }
            int width = mp.getVideoWidth();
            int height = mp.getVideoHeight();

            if (videoAspectRatio == 0) {
                // For a 1920x1080 video the ratio is about 1.78, which adjustVideoSize turns into
                // a height for the screen width.
                float videoAspectRatio = (float) width / (float) height;
                adjustVideoSize(videoAspectRatio);
            }
        }
    };

    /**
     * These static wrappers expose the activity's private state and methods; ensureMediaPlayer
     * delegates to createMediaPlayer.
     */
    public static void ensureMediaPlayer(VideoPreviewActivity activity) {
        activity.createMediaPlayer();
    }

    public static Surface getSurface(VideoPreviewActivity activity) {
        return activity.surface;
    }

    public static String getVideoPath(VideoPreviewActivity activity) {
        return activity.videoPath;
    }

    public static MediaPlayer getMediaPlayer(VideoPreviewActivity activity) {
        return activity.mediaPlayer;
    }

    public static float getVideoAspectRatio(VideoPreviewActivity activity) {
        return activity.videoAspectRatio;
    }

    /**
     * Returns early when a player already exists, so repeated surface callbacks reuse it instead
     * of creating a second one.
     */
    private void createMediaPlayer() {
        if (mediaPlayer != null) {
            return;
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setLooping(false);

        // restart from the beginning when playback completes
        mediaPlayer.setOnCompletionListener(player -> {
            // reset returns the player to idle and drops its surface, so the data source and the
            // surface must be set again. prepare then blocks the calling thread.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.setSurface(surface);
                mediaPlayer.prepare();
            } catch (Exception e) {
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full-screen is requested only when NotchScreenUtil reports no notch; the keep-screen-on
        // flag is added either way.
        if (!NotchScreenUtil.checkNotchScreen(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.alivc_editor_activity_video_preview);
        videoPath = getIntent().getStringExtra(VIDEO_PATH_KEY);
        textureView = (TextureView) findViewById(R.id.texture);
        // Cleared before the texture listener is installed, so the first onPrepared starts
        // playback.
        paused = false;

        textureView.setSurfaceTextureListener(surfaceTextureListener);

        findViewById(R.id.iv_left).setOnClickListener(view -> finish());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag also covers a player that is still preparing, which onPrepared will then leave
        // stopped.
        paused = true;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public static Surface setSurface(VideoPreviewActivity activity, Surface surface) {
        activity.surface = surface;
        return surface;
    }

    public static MediaPlayer setMediaPlayer(VideoPreviewActivity activity, MediaPlayer mediaPlayer) {
        activity.mediaPlayer = mediaPlayer;
        return mediaPlayer;
    }

    public static void adjustVideoSize(VideoPreviewActivity activity, float videoAspectRatio) {
        activity.adjustVideoSize(videoAspectRatio);
    }

    /**
     * Sets the view to the screen width and to a height of width divided by the ratio; for
     * example, 1080 px at a 16:9 ratio gives 607 px after truncation.
     */
    private void adjustVideoSize(float videoAspectRatio) {
        int width = getResources().getDisplayMetrics().widthPixels;
        textureView.getLayoutParams().width = width;
        textureView.getLayoutParams().height = (int) (width / videoAspectRatio);
        textureView.requestLayout();
    }
}

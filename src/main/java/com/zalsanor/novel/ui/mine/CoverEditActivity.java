package com.zalsanor.novel.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.aliyun.svideo.base.utils.Eyes;
import com.zalsanor.novel.R;
import com.meis.base.mei.base.BaseActivity;

import app.event.ToastUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Picks the cover of a video about to be published. It shows a strip of frames across the video
 * (extra "videos_path") and a large preview; the slider or a tap on the strip chooses the moment.
 * Done saves that frame as a JPEG and returns RESULT_OK with its path in "thumbnail".
 */
public class CoverEditActivity extends BaseActivity {

    public static final String EXTRA_VIDEO_PATH = "videos_path";
    public static final String EXTRA_THUMBNAIL = "thumbnail";

    private static final int STRIP_FRAMES = 8;
    private static final int SEEK_MAX = 1000;

    public ImageView coverPreview;
    public SeekBar coverSeekBar;
    public LinearLayout frameStrip;

    public String videoPath;
    /** Video length in milliseconds; 0 until it is read. */
    public long durationMs;
    /** The moment chosen, in milliseconds. */
    public long selectedMs;
    /** The frame at selectedMs, once it was read. */
    public Bitmap selectedFrame;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** Only the newest frame request updates the preview. */
    private final AtomicLong frameRequest = new AtomicLong();
    private MediaMetadataRetriever retriever;
    private boolean saving;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cover_edit;
    }

    @Override
    public void initView() {
        Eyes.setStatusBarColor(this, Color.parseColor("#111111"));
        coverPreview = findViewById(R.id.iv_cover);
        coverSeekBar = findViewById(R.id.sb_cover);
        frameStrip = findViewById(R.id.ll_frames);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_done).setOnClickListener(v -> saveCover());

        coverSeekBar.setMax(SEEK_MAX);
        coverSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    showFrameAt(durationMs * progress / SEEK_MAX);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
    }

    @Override
    public void initData() {
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            ToastUtils2.show(this, "视频文件不存在");
            finish();
            return;
        }
        worker.execute(this::loadStrip);
    }

    /** Runs on the worker: opens the video, reads its length and the strip's frames. */
    private void loadStrip() {
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationMs = duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            mainHandler.post(() -> ToastUtils2.show(this, "无法读取视频"));
            return;
        }
        Bitmap first = frameAt(0);
        mainHandler.post(() -> {
            selectedMs = 0;
            showPreview(first);
        });
        int thumbSize = Math.round(48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STRIP_FRAMES; i++) {
            final long atMs = durationMs * i / STRIP_FRAMES;
            Bitmap frame = frameAt(atMs);
            final Bitmap thumb = frame == null ? null : Bitmap.createScaledBitmap(frame, thumbSize,
                    Math.max(1, frame.getHeight() * thumbSize / Math.max(1, frame.getWidth())), true);
            mainHandler.post(() -> addStripFrame(thumb, atMs));
        }
    }

    private Bitmap frameAt(long ms) {
        try {
            return retriever == null ? null
                    : retriever.getFrameAtTime(ms * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void addStripFrame(Bitmap thumb, long atMs) {
        if (isFinishing()) {
            return;
        }
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setBackgroundColor(Color.BLACK);
        if (thumb != null) {
            view.setImageBitmap(thumb);
        }
        view.setOnClickListener(v -> {
            if (durationMs > 0) {
                coverSeekBar.setProgress((int) (atMs * SEEK_MAX / durationMs));
            }
            showFrameAt(atMs);
        });
        frameStrip.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    /** Reads the frame at ms on the worker and shows it, unless a newer request came meanwhile. */
    private void showFrameAt(final long ms) {
        final long request = frameRequest.incrementAndGet();
        selectedMs = ms;
        worker.execute(() -> {
            if (request != frameRequest.get()) {
                return;
            }
            Bitmap frame = frameAt(ms);
            mainHandler.post(() -> {
                if (request == frameRequest.get()) {
                    showPreview(frame);
                }
            });
        });
    }

    private void showPreview(Bitmap frame) {
        if (isFinishing()) {
            return;
        }
        selectedFrame = frame;
        coverPreview.setImageBitmap(frame);
    }

    private void saveCover() {
        if (saving) {
            return;
        }
        final Bitmap frame = selectedFrame;
        if (frame == null) {
            ToastUtils2.show(this, "封面获取失败，请重新选择");
            return;
        }
        saving = true;
        worker.execute(() -> {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = getCacheDir();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "cover_" + System.currentTimeMillis() + ".jpg");
            boolean saved;
            try (FileOutputStream out = new FileOutputStream(file)) {
                saved = frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                saved = false;
            }
            final boolean ok = saved;
            mainHandler.post(() -> {
                saving = false;
                if (!ok) {
                    ToastUtils2.show(this, "封面保存失败");
                    return;
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_THUMBNAIL, file.getAbsolutePath());
                setResult(RESULT_OK, data);
                finish();
            });
        });
    }

    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        worker.execute(() -> {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (IOException | RuntimeException ignored) {
                }
                retriever = null;
            }
        });
        worker.shutdown();
        super.onDestroy();
    }
}

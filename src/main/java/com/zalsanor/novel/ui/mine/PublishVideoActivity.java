/*
 * Shows a cover, a description field and preview and publish buttons for one recorded video whose
 * path and size arrive as intent extras. When a path is given, the Aliyun thumbnail fetcher grabs
 * a frame, saves it as a JPEG and shows it as the cover. Tapping the cover opens
 * CoverEditActivity, and its result replaces thumbnailPath. Publishing starts the main activity by
 * class name with the path, cover and description, then closes this screen. The fetcher created in
 * initView is released in onDestroy.
 */
package com.zalsanor.novel.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.aliyun.svideo.base.utils.Eyes;
import com.aliyun.svideo.common.utils.FastClickUtil;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunThumbnailFetcherFactory;
import com.zalsanor.novel.R;
import com.meis.base.mei.base.BaseActivity;

import app.event.ImageLoader2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PublishVideoActivity extends BaseActivity {

    /**
     * 视频路径
     */
    public static final String VIDEO_PATH_EXTRA = "video_path";
    /**
     * 视频宽
     */
    public static final String VIDEO_WIDTH_EXTRA = "video_width";
    /**
     * 视频高
     */
    public static final String VIDEO_HEIGHT_EXTRA = "video_height";

    /**
     * 选择封面
     */
    public ImageView coverImage;
    /**
     * 封面地址
     */
    public String thumbnailPath;
    /**
     * 编辑视频描述
     */
    public EditText descEdit;
    /**
     * 视频的封面获取
     */
    public AliyunIThumbnailFetcher thumbnailFetcher;
    /**
     * 视频地址
     */
    public String videoPath = "";
    /**
     * 视频宽度
     */
    public int videoWidth;
    /**
     * 视频高度
     */
    public int videoHeight;


    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_video;
    }

    @Override
    public void initView() {
        Eyes.setStatusBarColor(this, Color.parseColor("#111111"));
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        coverImage = findViewById(R.id.publish_cover_blur);
        descEdit = findViewById(R.id.publish_desc);
        if(getIntent()!= null){
            // A missing extra turns the "" default into null. TextUtils.isEmpty below treats null
            // and empty alike, so either skips cover fetching.
            videoPath = getIntent().getStringExtra(VIDEO_PATH_EXTRA);
            // Width and height default to 0 when absent and are passed as they are to the fetcher.
            videoWidth = getIntent().getIntExtra(VIDEO_WIDTH_EXTRA,0);
            videoHeight = getIntent().getIntExtra(VIDEO_HEIGHT_EXTRA,0);
        }

        if(!TextUtils.isEmpty(videoPath)) {
            thumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
            thumbnailFetcher.addVideoSource(videoPath);
            thumbnailFetcher.setParameters(videoWidth, videoHeight, AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.SCALE, 8);
            // Asks for a single frame at time 0, the start of the video, and handles it in the
            // callback.
            thumbnailFetcher.requestThumbnailImage(new long[]{0l}, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
                @Override
                public void onThumbnailReady(Bitmap bitmap, long timeMs) {
                    // Each cover gets a new millisecond-named file in the external storage root.
                    // The path is kept only once the file is fully written. Publish sends it as
                    // video_thumbnail unless a cover is picked later.
                    String path = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".jpg";
                    // Stays false unless compress reports success and the stream then flushes and
                    // closes without error.
                    boolean written = false;
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(path);
                        written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.flush();
                                out.close();
                            } catch (IOException e) {
                                // A failed flush or close counts as a failed write, so the path is
                                // not kept.
                                written = false;
                                e.printStackTrace();
                            }
                        }
                    }
                    if (written) {
                        thumbnailPath = path;
                        // Shows the saved file in the cover view.
                        ImageLoader2.load(context,thumbnailPath,coverImage);
                    }
                }

                // On error, as when the cover cannot be written, thumbnailPath stays null and
                // publish passes a null thumbnail.
                @Override
                public void onError(int errorCode) {

                }
            });
        }
        coverImage.setOnClickListener(view ->{
            // With no video there is nothing to pick a cover from, so the tap is ignored.
            if(TextUtils.isEmpty(videoPath)){
                return;
            }
            if(FastClickUtil.isFastClick()){
                return;
            }
            Intent intent = new Intent(PublishVideoActivity.this,CoverEditActivity.class);
            intent.putExtra("videos_path",videoPath);
            // Request code 0 is the one onActivityResult checks before reading the returned cover.
            startActivityForResult(intent, 0);
        });
        descEdit.addTextChangedListener(new TextWatcher() {
            public int selectionStart;
            public int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = descEdit.getSelectionStart();
                selectionEnd = descEdit.getSelectionEnd();
                // Caps the description at 20 width units, using countTextWidth. For example, 20
                // Chinese characters give 20, and a 21st gives 21 and is removed. 40 Latin letters
                // give 20, and a 41st gives 21.
                if (countTextWidth(editable.toString()) >20){
                    // Removes the character just before the cursor. With the cursor at 0 nothing
                    // is removed and the text stays over the limit.
                    if (selectionStart > 0){
                        editable.delete(selectionStart - 1, selectionEnd);
                        descEdit.setText(editable);
                        // The cursor goes to the end after the text is replaced.
                        descEdit.setSelection(editable.length());
                    }
                }
            }
        });

        /**
         * 预览
         */
        findViewById(R.id.tv_preview).setOnClickListener(view ->{
            if(FastClickUtil.isFastClick()){
                return;
            }
            Intent intent = new Intent(PublishVideoActivity.this, VideoPreviewActivity.class);
            intent.putExtra(VIDEO_PATH_EXTRA, videoPath);
            startActivity(intent);
        });

        /**
         * 发布视频
         */
        findViewById(R.id.tv_publish_video).setOnClickListener(view ->{
            if(FastClickUtil.isFastClick()){
                return;
            }
            String desc = descEdit.getText().toString();
            // An empty description blocks publishing and shows a toast instead.
            if(TextUtils.isEmpty(desc)){
                Toast.makeText(this,"请填写视频描述",Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                Intent intentTemp = new Intent();
                // The target is named by a string, so an ActivityNotFoundException is caught below
                // and leaves this screen open.
                intentTemp.setClassName(this, MAIN_ACTIVITY_CLASS_NAME);
                intentTemp.putExtra("video_path", videoPath);
                // This may be null if no cover was ever saved or returned.
                intentTemp.putExtra("video_thumbnail", thumbnailPath);
                intentTemp.putExtra("key_param_video_ratio", 0.0f);
                intentTemp.putExtra("video_desc",desc);
                //是否录制的后上传视频
                intentTemp.putExtra("key_param_is_record_video", false);
                startActivity(intentTemp);
                // Runs only after startActivity succeeds, so a failed launch keeps the user here.
                finish();
            } catch (Exception e) {

            }
        });
    }

    /**
     * 上传程序的主activity名称
     */
    public static final String MAIN_ACTIVITY_CLASS_NAME = "com.zalsanor.novel.MainActivity";

    @Override
    public void initData() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, data is read without a null check. The cover screen must return an intent
        // with a "thumbnail" extra.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            thumbnailPath = data.getStringExtra("thumbnail");
            ImageLoader2.load(context, thumbnailPath, coverImage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fetcher exists only when a video path was supplied.
        if (thumbnailFetcher != null) {
            thumbnailFetcher.release();
        }
    }

    /**
     * 计算好一个中文占多少字符
     * @param str
     * @return
     */
    private int countTextWidth(String str) {
        //单字节的加0.5个字符
        //非中文的加0.5个字符
        int strLength = str.length();
        // Counts code points that are not CJK. Every two of them make one width unit, rounded up.
        int otherCount = 0;
        int cjkCount = 0;
        // Steps by code point, so a surrogate pair advances two chars but counts once.
        for (int i = 0 ,len; i < strLength; i += len){
            final int point = str.codePointAt(i);
            len = Character.charCount(point);
            // Newlines add no width.
            if(point == '\n'){
                continue;
            }
            // Passes exactly one code point as a one- or two-char string.
            if(containsCjk(str.substring(i,i+len))){
                cjkCount++;
            }else {
                otherCount++;
            }
        }
        int temp = otherCount % 2;
        int half = otherCount / 2;
        // For "ab中", cjk is 1 and other is 2, giving 1 + 1 = 2. For "abc", other is 3, half is 1
        // and temp is 1, giving 2.
        return cjkCount + (temp != 0 ? half + 1 : half);
    }

    /**
     * Returns true as soon as any char of the string falls in one of the blocks isCjkChar accepts.
     */
    private boolean containsCjk(String content) {
        final char[] charArray = content.toCharArray();
        for (char c : charArray) {
            if (isCjkChar(c)) {
                return true;
            }
        }
        return false;
    }


    private boolean isCjkChar(char c) {
        final Character.UnicodeBlock of = Character.UnicodeBlock.of(c);
        // Besides ideographs, CJK punctuation, full-width forms and general punctuation also count
        // as a full width unit.
        return of == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || of == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || of == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || of == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || of == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || of == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || of == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }
}

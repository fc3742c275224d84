/*
 * Drives publishing a video from My works under Robolectric: storage permission denial and grant,
 * picking a clip, cover editing, preview sizing and playback, the description rules, and the
 * hand-over to MainActivity that uploads and then lists the new work; a second test makes the
 * cover unwritable and ends in a failed upload. Media is faked with shadows: VideoPlayerShadow
 * reports a 1280 by 640 video and keeps the surface it was given, and ShadowMediaMetadataRetriever
 * gets a duration and frames for the copied file. Several steps wait on main-looper time rather
 * than conditions, so the order of the idle calls matters.
 */
package com.zalsanor.novel.ui.mine;

import static com.zalsanor.novel.ui.mine.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import app.advert.ChannelPromoGate;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {

    /**
     * Both storage permissions, in the order used for the fed request result and for the grant.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000001");
    }

    @After
    public void tearDown() {
        // openMine turns review on and the flag is static, so it is cleared after each test.
        ChannelPromoGate.review = false;
    }

    /** My works list, opened from the Mine tab, with its first page loaded (and its upload footer). */
    private static MineListVideoFragment openMyWorks(MineFragment mine) {
        mine.getView().findViewById(R.id.rll_video_container).performClick();
        MyWorksActivity works = next(mine.getActivity(), MyWorksActivity.class);
        MineListVideoFragment list = (MineListVideoFragment) works.getSupportFragmentManager().getFragments().get(0);
        // Waiting for the first page makes the size read before publishing a stable baseline.
        TestBackend.idleUntil(() -> list.adapter.getData().size() > 0);
        return list;
    }

    private static Fragment permissionHelper(MineListVideoFragment list) {
        // The list's first child fragment receives the permission result; the test feeds it
        // directly because no dialog is answered.
        return list.getChildFragmentManager().getFragments().get(0);
    }

    /** The list laid out, so its upload footer is on screen. */
    private static View uploadButton(MineListVideoFragment list) {
        // The RecyclerView only creates item views when laid out; a very tall height lets the
        // footer after the loaded items be laid out so findViewById reaches it.
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 1080, 20000);
        return list.recyclerView.findViewById(R.id.tv_upload);
    }

    /** Robolectric's player plus what a device's adds: a 2:1 video, and the output surface that reset drops. */
    @Implements(MediaPlayer.class)
    public static class VideoPlayerShadow extends ShadowMediaPlayer {
        /**
         * Recorded so the test can check the player draws onto the preview's surface.
         */
        Surface surface;

        @Implementation
        protected void _setVideoSurface(Surface surface) {
            this.surface = surface;
        }

        @Override
        @Implementation
        protected void _reset() {
            // super keeps the base shadow's reset handling; only the extra field is cleared here.
            super._reset();
            surface = null;
        }

        @Override
        @Implementation
        protected int getVideoWidth() {
            // 1280 by 640 gives the 2:1 ratio the preview check relies on: height must equal width
            // / 2.
            return 1280;
        }

        @Override
        @Implementation
        protected int getVideoHeight() {
            return 640;
        }
    }

    @Test
    @Config(shadows = VideoPlayerShadow.class)
    public void aPickedVideoIsPublishedAndShowsInMyWorks() throws Exception {
        MineFragment mine = MineTabTest.openMine();
        MainActivity main = (MainActivity) mine.getActivity();
        MineListVideoFragment list = openMyWorks(mine);
        // Baseline for the before + 1 check at the end.
        int before = list.adapter.getData().size();
        View upload = uploadButton(list);

        upload.performClick();
        // Both permissions are fed as denied, which must only raise the permission toast.
        permissionHelper(list).onRequestPermissionsResult(0x5E, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请允许文件读写权限", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        upload.performClick();
        Intent pick = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals("video/*", pick.getType());

        Uri clip = Uri.parse("content://com.android.providers.media.documents/document/clip.mp4");
        // The content URI is backed by 4096 zero bytes, and the picker's result returns it.
        shadowOf(list.getActivity().getContentResolver()).registerInputStream(clip, new ByteArrayInputStream(new byte[4096]));
        shadowOf(list.getActivity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(clip));
        // peek leaves the intent queued for next below; its video_path names the app's copy, and a
        // length of 4096 shows all bytes were copied.
        String copy = shadowOf(list.getActivity()).peekNextStartedActivity().getStringExtra("video_path");
        assertEquals(4096, new File(copy).length());
        DataSource source = DataSource.toDataSource(copy);
        // Metadata is registered for the copy's path before PublishVideoActivity is built: a 3000
        // ms duration and frames every 250 ms from 0 to 3 s, 13 in all.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        for (long us = 0; us <= 3_000_000; us += 250_000) {
            ShadowMediaMetadataRetriever.addFrame(source, us, Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888));
        }
        PublishVideoActivity publish = next(list.getActivity(), PublishVideoActivity.class);
        // The thumbnail is produced asynchronously after the screen opens.
        TestBackend.idleUntil(() -> publish.thumbnailPath != null);

        publish.coverImage.performClick();
        CoverEditActivity cover = next(publish, CoverEditActivity.class);
        TestBackend.idleUntil(() -> cover.selectedFrame != null);
        cover.findViewById(R.id.tv_done).performClick();
        TestBackend.idleUntil(cover::isFinishing);
        // The finished cover screen's result code and intent are forwarded to publish by hand, and
        // the thumbnail extra must become publish's thumbnailPath.
        shadowOf(publish).receiveResult(new Intent(publish, CoverEditActivity.class), shadowOf(cover).getResultCode(),
                shadowOf(cover).getResultIntent());
        String picked = shadowOf(cover).getResultIntent().getStringExtra("thumbnail");
        assertEquals(picked, publish.thumbnailPath);

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        publish.findViewById(R.id.tv_preview).performClick();
        VideoPreviewActivity preview = next(publish, VideoPreviewActivity.class);
        // A 1000 ms duration with no preparation delay is registered for the source before the
        // surface appears, so the player can prepare on it.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The listener is called by hand, standing in for the TextureView's surface being created,
        // at 320 by 470.
        preview.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)); // the next frame lays it out
        // From the 2:1 video size, a view 320 wide must be 160 high.
        assertEquals(preview.textureView.getWidth() / 2, preview.textureView.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertTrue(preview.mediaPlayer.isPlaying());
        assertSame(preview.surface, Shadow.<VideoPlayerShadow>extract(preview.mediaPlayer).surface);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        publish.findViewById(R.id.tv_publish_video).performClick();
        // Publishing with an empty description must only raise this toast.
        assertEquals("请填写视频描述", ShadowToast.getTextOfLatestToast());
        // Twenty characters with the cursor at the end; inserting one more is rejected, so the
        // length stays 20.
        publish.descEdit.setText("一二三四五六七八九十一二三四五六七八九十");
        publish.descEdit.setSelection(20);
        publish.descEdit.getText().insert(20, "一");
        assertEquals(20, publish.descEdit.getText().length());
        publish.descEdit.setText("我的第一个视频");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        publish.findViewById(R.id.tv_publish_video).performClick();
        // Publishing starts an intent for MainActivity and finishes the screen.
        Intent handOver = LoginTest.started(publish);
        assertTrue(publish.isFinishing());

        // The hand-over intent is delivered to MainActivity by hand; its fl_upload progress view
        // must exist and be gone after the success toast.
        main.onNewIntent(handOver);
        View progress = main.findViewById(R.id.fl_upload);
        assertNotNull(progress);
        TestBackend.idleUntil(() -> "视频上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, progress.getVisibility());

        MineListVideoFragment again = openMyWorks(mine);
        assertEquals(before + 1, again.adapter.getData().size());
        // The new work must come first in the reloaded list, with its description.
        assertEquals("我的第一个视频", again.adapter.getData().get(0).getDescription());
    }

    @Test
    public void aCoverThatCannotBeWrittenIsNotKeptAsTheThumbnail() throws Exception {
        MineFragment mine = MineTabTest.openMine();
        MineListVideoFragment list = openMyWorks(mine);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        uploadButton(list).performClick();
        // This time the clip is a file URI in the cache directory rather than a content URI.
        File clip = new File(list.getActivity().getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[4096]);
        shadowOf(list.getActivity()).receiveResult(shadowOf(list.getActivity()).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // External storage points at a directory under the cache that is never created, so the
        // cover cannot be written there.
        ShadowEnvironment.setExternalStorageDirectory(new File(clip.getParentFile(), "no-card").toPath());
        PublishVideoActivity publish = next(list.getActivity(), PublishVideoActivity.class);

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The path is the failure message; either no thumbnail was kept or it names a file that
        // exists.
        assertTrue(publish.thumbnailPath, publish.thumbnailPath == null || new File(publish.thumbnailPath).isFile());

        // Published without a cover, the main screen's upload ends as failed.
        publish.descEdit.setText("没有封面");
        publish.findViewById(R.id.tv_publish_video).performClick();
        MainActivity main = (MainActivity) mine.getActivity();
        main.onNewIntent(LoginTest.started(publish));
        TestBackend.idleUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // The progress view is hidden after a failed upload as well.
        assertEquals(View.GONE, main.findViewById(R.id.fl_upload).getVisibility());
    }
}

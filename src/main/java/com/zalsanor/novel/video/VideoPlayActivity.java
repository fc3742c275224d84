/*
 * Turns the list extra into page items, fills a vertical ViewPager2 with them and lets one
 * PagePlayer play whichever page is selected. Page selection goes to PagePlayer.playAt, which
 * stops the previous page, moves the single surface into the new page and prepares its URL. The
 * activity's lifecycle calls map onto the player's pause, resume and release. onCommentEvent
 * writes counts from CommentEvents into the matching item and its bound view, and the comment
 * sheet is one fragment at a time, replaced on each request.
 */
package com.zalsanor.novel.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.aliyun.apsara.alivclittlevideo.net.data.LittleMineVideoInfo;
import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.zalsanor.novel.R;
import com.zalsanor.novel.base.BaseActivity1;
import com.zalsanor.novel.bean.LikeVideo;
import com.zalsanor.novel.bean.ListVideo;
import com.zalsanor.novel.bean.MeLikeVideoList;
import com.zalsanor.novel.bean.MoreMeVideoList;
import com.zalsanor.novel.bean.VideoInfo;
import com.zalsanor.novel.bean.VideoList;
import com.zalsanor.novel.ui.gift.H5Activity;
import com.zalsanor.novel.ui.home.HomeCommentFragment;

import app.core.lib.event.CommentEvent;
import app.event.ToastUtils2;
import common.text.CountFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen swipe player over a list of videos handed in by the caller, starting at extra
 * "position". The list comes as one of: "searchList" (VideoList), "moreMeList" (a user's own
 * videos; with "is_publish" true they are the viewer's own, without a follow button),
 * "moreLikeList" (liked videos) or "hotdataList" (a single VideoInfo). Pages are the home feed's
 * (LittleVideoListAdapter): like, follow, share, comment sheet, profile.
 */
public class VideoPlayActivity extends BaseActivity1 implements LittleVideoListAdapter.ItemActionListener {

    public ViewPager2 viewPager;
    public LittleVideoListAdapter adapter;
    /**
     * Created only once the list is known to be non-empty, so the lifecycle methods check it for
     * null.
     */
    public PagePlayer player;
    /**
     * The comment sheet currently shown, or null; each onCommentRequested replaces it, and it is
     * cleared when that same sheet dismisses.
     */
    public HomeCommentFragment commentFragment;
    public int startPosition;
    /**
     * Copied onto every item, whichever list extra supplied the videos.
     */
    public boolean isPublish;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    public boolean isImmersiveMode() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.view_pager);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        Intent intent = getIntent();
        isPublish = intent.getBooleanExtra("is_publish", false);
        List<VideoInfo> videos = readVideos(intent);
        adapter = new LittleVideoListAdapter(this);
        adapter.setListener(this);
        for (VideoInfo video : videos) {
            LittleMineVideoInfo.VideoListBean item = toVideoItem(video);
            item.setPublish(isPublish);
            adapter.getDataList().add(item);
        }
        // Finishing returns before the player is created; onResume, onPause and onDestroy then
        // find it null.
        if (adapter.getDataList().isEmpty()) {
            ToastUtils2.show(this, "视频不存在或已删除");
            finish();
            return;
        }
        // Clamps the requested start into the list: with 3 videos, 7 becomes 2 and -1 becomes 0.
        startPosition = Math.max(0, Math.min(intent.getIntExtra("position", 0), adapter.getDataList().size() - 1));

        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.setAdapter(adapter);
        player = new PagePlayer(this, adapter, viewPager, this);
        // Each selected page starts playing; playAt ignores a repeat for the page already playing.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                player.playAt(position);
            }
        });
        // Jumps without animation; the post below plays the page once the pager has laid out, and
        // playAt's repeat check stops a second call for the same page from restarting it.
        viewPager.setCurrentItem(startPosition, false);
        viewPager.post(() -> player.playAt(viewPager.getCurrentItem()));
    }

    /** The videos of whichever list extra the caller put in; empty when none. */
    public static List<VideoInfo> readVideos(Intent intent) {
        List<VideoInfo> videos = new ArrayList<>();
        // The extras are tried in a fixed order (searchList, moreMeList, moreLikeList,
        // hotdataList), and the first usable one wins.
        Serializable extra = intent.getSerializableExtra("searchList");
        // An extra whose list is null falls through to the next key.
        if (extra instanceof VideoList && ((VideoList) extra).getDataList() != null) {
            videos.addAll(((VideoList) extra).getDataList());
            return videos;
        }
        extra = intent.getSerializableExtra("moreMeList");
        if (extra instanceof MoreMeVideoList && ((MoreMeVideoList) extra).getDataList() != null) {
            for (ListVideo.DataBean item : ((MoreMeVideoList) extra).getDataList()) {
                // Null entries are dropped; the others are added as they are, since these entries
                // are VideoInfo objects.
                if (item != null) {
                    videos.add(item);
                }
            }
            return videos;
        }
        extra = intent.getSerializableExtra("moreLikeList");
        if (extra instanceof MeLikeVideoList && ((MeLikeVideoList) extra).getDataList() != null) {
            for (LikeVideo.DataBean item : ((MeLikeVideoList) extra).getDataList()) {
                if (item == null) {
                    continue;
                }
                // A liked entry carries its video as either video or likable; video wins when both
                // are present, and entries with neither are dropped.
                VideoInfo video = item.getVideo() != null ? item.getVideo() : item.getLikable();
                if (video != null) {
                    videos.add(video);
                }
            }
            return videos;
        }
        extra = intent.getSerializableExtra("hotdataList");
        // A single video rather than a list; any other value leaves the result empty.
        if (extra instanceof VideoInfo) {
            videos.add((VideoInfo) extra);
        }
        return videos;
    }

    /** A page item filled from the server's video, as the feed refreshes its items. */
    public static LittleMineVideoInfo.VideoListBean toVideoItem(VideoInfo video) {
        // video must not be null, because its getters are called directly.
        LittleMineVideoInfo.VideoListBean item = new LittleMineVideoInfo.VideoListBean();
        item.setId(video.getId());
        item.setVideoId(video.getMedia_id());
        item.setVideoUrl(video.getMedia_url());
        // The cover image comes from the video's avatar field.
        item.setFirstFrameUrl(video.getAvatar());
        item.setDescription(video.getDescription());
        item.setTitle(video.getTitle());
        item.setType(video.getType());
        item.setLocation(video.getLocation());
        // The share link is the media URL itself.
        item.setShareUrl(video.getMedia_url());
        item.setCommentCount(video.getComment_count());
        item.setPraiseCount(video.getPraise_count());
        item.setForwardCount(video.getForward_count());
        item.setFollow_status(video.getFollow_status());
        item.setLove(video.getIs_praise_user());
        item.setServer_time(video.getServer_time());
        item.setAdvert_url(video.getAdvert_url());
        item.setAdvert_html(video.getAdvert_html());
        item.setAdvert_charge_type(video.getAdvert_charge_type());
        // Without a user, no UserBean is set and the item keeps whatever user it was constructed
        // with.
        if (video.getUser() != null) {
            BaseVideoSourceModel.UserBean user = new BaseVideoSourceModel.UserBean();
            // The user id is stored in its string form.
            user.setUserId(String.valueOf(video.getUser().getId()));
            user.setUserName(video.getUser().getName());
            user.setAvatarUrl(video.getUser().getAvatar());
            item.setUser(user);
        }
        return item;
    }

    /**
     * Shows a new comment count on the page it belongs to, when that page still holds the same
     * video.
     */
    public static void applyCommentCount(LittleVideoListAdapter adapter, ViewPager2 pager, CommentEvent event) {
        // Positions outside the list, such as 5 in a 3-item list, are ignored.
        if (adapter == null || event == null || event.position < 0 || event.position >= adapter.getDataList().size()) {
            return;
        }
        BaseVideoSourceModel model = adapter.getDataList().get(event.position);
        // A position alone is not enough: the id at that position must equal the event's, compared
        // as strings, so 42 matches "42".
        if (!String.valueOf(model.getId()).equals(event.videoId)) {
            return;
        }
        // Only this item type stores the count; for other models the view below is still updated.
        if (model instanceof LittleMineVideoInfo.VideoListBean) {
            ((LittleMineVideoInfo.VideoListBean) model).setCommentCount(event.count);
        }
        // When the page is not bound, for example off screen, only the stored count changes.
        LittleVideoListAdapter.MyHolder holder = PagePlayer.holderAt(pager, event.position);
        if (holder != null && holder.getCommentCountView() != null) {
            holder.getCommentCountView().setText(CountFormatter.format(event.count));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        // Runs on the main thread because it touches views.
        applyCommentCount(adapter, viewPager, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            // resume restarts playback only when the user had not paused it with a tap.
            player.resume();
        }
        if (adapter != null) {
            adapter.refreshCurrentItem();
        }
    }

    @Override
    public void onPause() {
        // Pauses before the superclass call.
        if (player != null) {
            player.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // release also stops playback and makes later playAt calls, including posted retries,
            // do nothing.
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressedSupport() {
        // An open comment sheet is collapsed instead of leaving the screen.
        if (commentFragment != null && commentFragment.behavior != null && commentFragment.isShowing()) {
            commentFragment.collapse();
            return;
        }
        super.onBackPressedSupport();
    }

    // ---- page actions ----

    @Override
    public void onShared() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onPageChanged() {
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onCommentRequested(String videoId, String avatar, int count, int position) {
        // Any earlier sheet is removed first, so only one comment fragment is in fl_comment.
        if (commentFragment != null) {
            removeFragment(commentFragment);
        }
        commentFragment = HomeCommentFragment.newInstance(videoId, avatar, count, position);
        loadRootFragment(R.id.fl_comment, commentFragment, false);
        // shown pins this request's sheet, so its callbacks and the delayed expand can tell
        // whether a newer request replaced it.
        final HomeCommentFragment shown = commentFragment;
        commentFragment.setListener(new HomeCommentFragment.BottomSheetListener() {
            @Override
            public void onSlide(float percent) {
            }

            @Override
            public void onDismiss() {
                removeFragment(shown);
                // The field is cleared only when no newer sheet took its place; otherwise the
                // newer one stays referenced.
                if (commentFragment == shown) {
                    commentFragment = null;
                }
            }
        });
        // The sheet opens once the fragment has built its views.
        viewPager.postDelayed(() -> {
            // A sheet that was replaced or dismissed within the 200 ms is not expanded.
            if (commentFragment == shown) {
                shown.expand();
            }
        }, 200);
    }

    @Override
    public void onFollowChanged() {
    }

    @Override
    public void onLinkOpen(String type, String url) {
        openLink(this, type, url);
    }

    @Override
    public void onDownloadClick(int id) {
    }

    /** A link page's button: "2" downloads through the system, anything else opens in the app. */
    public static void openLink(Context context, String type, String url) {
        // An empty url does nothing on either branch.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Type "2" hands the url to whichever app handles ACTION_VIEW; NEW_TASK lets this start
        // from a non-activity context.
        if ("2".equals(type)) {
            Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(view);
            } catch (RuntimeException e) {
                ToastUtils2.show(context, "无法打开下载链接");
            }
            return;
        }
        Intent page = new Intent(context, H5Activity.class);
        // The in-app page gets the url in the "money" extra and an empty title.
        page.putExtra("money", url);
        page.putExtra("title", "");
        // This branch adds no NEW_TASK flag, so the context must be an Activity here.
        context.startActivity(page);
    }

    /**
     * Plays the video of the page on screen in that page's container, one page at a time: a
     * surface goes into the page, the cover hides once the first frame shows and comes back when
     * the video ends. A tap on the page pauses or resumes; a double tap likes.
     */
    public static final class PagePlayer {
        /**
         * Used for the surface view and the gesture detectors; the player itself gets the
         * application context.
         */
        private final Context context;
        private final LittleVideoListAdapter adapter;
        private final ViewPager2 pager;
        private final LittleVideoListAdapter.ItemActionListener listener;

        /**
         * Created lazily by ensurePlayer and shared by every page; null again after release.
         */
        private AliPlayer aliPlayer;
        /**
         * One surface that moves from page to page rather than one per page.
         */
        private SurfaceView surfaceView;
        /**
         * The page whose container holds the surface; player callbacks show or hide this page's
         * cover.
         */
        private LittleVideoListAdapter.MyHolder playingHolder;
        /**
         * -1 when nothing is playing; resume and togglePause check it.
         */
        private int playingPosition = -1;
        /**
         * Counts consecutive waits for a page to be laid out; playAt stops reposting after 10 and
         * resets it once a page is found.
         */
        private int retries;
        /**
         * Set by the screen lifecycle through pause and resume.
         */
        private boolean paused;
        /**
         * Set by single taps and cleared when a new page starts.
         */
        private boolean userPaused;
        /**
         * Once true, playAt ignores every call.
         */
        private boolean released;

        public PagePlayer(Context context, LittleVideoListAdapter adapter, ViewPager2 pager,
                          LittleVideoListAdapter.ItemActionListener listener) {
            this.context = context;
            this.adapter = adapter;
            this.pager = pager;
            this.listener = listener;
        }

        /** The bound page at position, or null when it is not laid out. */
        public static LittleVideoListAdapter.MyHolder holderAt(ViewPager2 pager, int position) {
            // ViewPager2 keeps its pages in an inner RecyclerView as its first child, and this
            // lookup relies on that.
            if (pager == null || pager.getChildCount() == 0 || !(pager.getChildAt(0) instanceof RecyclerView)) {
                return null;
            }
            // Gives null for a position that is not laid out, such as a page far off screen.
            RecyclerView.ViewHolder holder = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position);
            return holder instanceof LittleVideoListAdapter.MyHolder ? (LittleVideoListAdapter.MyHolder) holder : null;
        }

        public int getPlayingPosition() {
            return playingPosition;
        }

        /** Plays the page at position (stopping the one before); waits for its layout if needed. */
        public void playAt(final int position) {
            // Positions outside the list and calls after release are ignored.
            if (released || position < 0 || position >= adapter.getDataList().size()) {
                return;
            }
            LittleVideoListAdapter.MyHolder holder = holderAt(pager, position);
            // Right after setAdapter or a jump the page may not be bound yet; the call is reposted
            // to the pager's queue, up to 10 times in a row.
            if (holder == null) {
                if (retries++ < 10) {
                    pager.post(() -> playAt(position));
                }
                return;
            }
            retries = 0;
            // The same position with the same bound holder means it is already playing; a rebound
            // holder at that position starts again.
            if (position == playingPosition && holder == playingHolder) {
                return;
            }
            // stop must run before the fields change, because it uses playingHolder to bring back
            // the old page's cover.
            stop();
            playingPosition = position;
            playingHolder = holder;
            // A new page always starts without the user's pause, even if the previous one was
            // paused by a tap.
            userPaused = false;
            BaseVideoSourceModel model = adapter.getDataList().get(position);
            // Gestures are attached before the type check below, so double-tap likes also work on
            // pages that don't play.
            attachGestures(holder, model);
            if (listener != null) {
                listener.onPageChanged();
            }
            String url = model instanceof LittleMineVideoInfo.VideoListBean
                    ? ((LittleMineVideoInfo.VideoListBean) model).getVideoUrl() : null;
            // Types 100 and 101 and items without a URL get gestures and a page-change call, but
            // no playback.
            if (model.getType() == 100 || model.getType() == 101 || TextUtils.isEmpty(url)) {
                return;
            }
            // The player must exist before the surface is attached, because surfaceCreated only
            // hands its holder to a non-null player.
            ensurePlayer();
            attachSurface(holder);
            UrlSource source = new UrlSource();
            source.setUri(url);
            aliPlayer.setDataSource(source);
            // Playback starts in the prepared listener rather than here, and only if neither pause
            // flag is set.
            aliPlayer.prepare();
        }

        public boolean isPaused() {
            return paused || userPaused;
        }

        /** The screen went away: playback pauses until resume(). */
        public void pause() {
            // The flag also keeps a prepare that finishes while away from starting playback.
            paused = true;
            if (aliPlayer != null) {
                aliPlayer.pause();
            }
        }

        /** The screen is back: playback goes on unless the user paused it. */
        public void resume() {
            paused = false;
            // Nothing restarts when no page is playing or the user paused by tap; that pause ends
            // only with another tap or a new page.
            if (aliPlayer != null && playingPosition >= 0 && !userPaused) {
                aliPlayer.start();
            }
        }

        /** Stops the page playing now and shows its cover again. */
        public void stop() {
            if (aliPlayer != null) {
                aliPlayer.stop();
            }
            // Removing the surface destroys it, and its callback then detaches the display from
            // the player.
            if (surfaceView != null && surfaceView.getParent() instanceof ViewGroup) {
                ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
            }
            // Called with a null holder when nothing was playing, which showCover ignores.
            showCover(playingHolder, true);
            playingHolder = null;
            playingPosition = -1;
        }

        public void release() {
            stop();
            if (aliPlayer != null) {
                aliPlayer.release();
                aliPlayer = null;
            }
            released = true;
        }

        private void ensurePlayer() {
            if (aliPlayer != null) {
                return;
            }
            // The application context keeps the player from referring to the activity.
            aliPlayer = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
            // Aspect fit shows the whole video, with bars when its shape differs from the page's.
            aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
            // If either pause flag is set when the source is ready, the video stays prepared but
            // unstarted until resume or a tap starts it.
            aliPlayer.setOnPreparedListener(() -> {
                if (aliPlayer != null && !paused && !userPaused) {
                    aliPlayer.start();
                    if (listener != null) {
                        listener.onPlayStart();
                    }
                }
            });
            aliPlayer.setOnRenderingStartListener(() -> showCover(playingHolder, false));
            aliPlayer.setOnCompletionListener(() -> showCover(playingHolder, true));
            // An error is handled like the end: the cover comes back, and nothing retries here.
            aliPlayer.setOnErrorListener(errorInfo -> showCover(playingHolder, true));
        }

        private void attachSurface(LittleVideoListAdapter.MyHolder holder) {
            if (surfaceView == null) {
                // Created once with one callback registered for its whole life; the callback
                // always reaches the current player through the field.
                surfaceView = new SurfaceView(context);
                surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
                        if (aliPlayer != null) {
                            aliPlayer.setDisplay(surfaceHolder);
                        }
                    }

                    @Override
                    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
                        if (aliPlayer != null) {
                            aliPlayer.redraw();
                        }
                    }

                    @Override
                    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
                        if (aliPlayer != null) {
                            // Detaching the display when the surface goes away, as when stop
                            // removes the view, stops the player from drawing to a dead surface.
                            aliPlayer.setDisplay(null);
                        }
                    }
                });
            }
            // A view can have only one parent, so the surface leaves the previous page before
            // addView.
            if (surfaceView.getParent() instanceof ViewGroup) {
                ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
            }
            ViewGroup container = holder.getContainerView();
            if (container != null) {
                // Index 0 places the surface beneath the container's existing children; a page
                // without a container gets no picture.
                container.addView(surfaceView, 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        private static void showCover(LittleVideoListAdapter.MyHolder holder, boolean show) {
            if (holder == null) {
                return;
            }
            ImageView cover = holder.getCoverView();
            if (cover != null) {
                cover.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        private void attachGestures(final LittleVideoListAdapter.MyHolder holder, final BaseVideoSourceModel model) {
            // A new detector for each page start; setting the touch listener below replaces the
            // previous one on that page.
            final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // onDown must return true, or the detector never sees the rest of the gesture
                    // and reports no tap.
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Confirmed single taps wait out the double-tap timeout, so a double tap likes
                    // without also toggling pause.
                    togglePause();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // model is the item captured when this page started playing.
                    adapter.likeOnDoubleTap(model);
                    return true;
                }
            });
            holder.itemView.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        }

        private void togglePause() {
            // Does nothing before any page has played or for pages that never prepared a player.
            if (aliPlayer == null || playingPosition < 0) {
                return;
            }
            userPaused = !userPaused;
            if (userPaused) {
                aliPlayer.pause();
            } else if (!paused) {
                aliPlayer.start();
            }
        }
    }
}

/*
 * Plays one feed video on a detail screen and wires up its like, comment and follow actions.
 * launch() passes a HotVideoEntity as a serializable extra along with a scene transition.
 * initView() reads that entity and looks up the views, then initData() builds the player from it,
 * seeks to the saved position and starts playback unless the video was paused in the feed. Praise
 * and follow taps update the entity and views locally; the server results go to
 * HotVideoLikeCallback and the follow callback. Static accessors expose private fields such as the
 * praise views, follow view, handler and orientationUtils to any code holding an activity
 * reference.
 */
package com.zalsanor.novel.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.zalsanor.novel.R;
import com.zalsanor.novel.base.BaseActivity;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.FocusType;
import com.zalsanor.novel.bean.home.HotVideoEntity;
import com.zalsanor.novel.ui.dialog.BottomCommentDialog;
import com.zalsanor.novel.ui.mine.LoginActivity;
import com.zalsanor.novel.widget.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import com.app.core.api.ApiService;
import com.app.core.api.DataCallback;
import com.app.core.api.UserManager;

import app.bus.FollowEvent;
import app.bus.RecordPlayEvent;
import app.event.ImageLoader2;
import app.stat.AnalyticsReporter;
import app.home.HotVideoCommentCallback;
import app.home.HotVideoLikeCallback;
import app.novel.core.ui.mine.ErrorMessageUtils;

import common.text.CountFormatter;
import lib.view.kit.common.util.KeyboardUtils;
import com.vise.xsnow.http.callback.ACallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Detail screen for one hot video, opened from the feed with a shared-element transition. It plays
 * the entity's media and shows the author and praise data. onBackPressedSupport() posts the playback state back to
 * the feed as a RecordPlayEvent.
 */
public class HotVideoDetailActivity extends BaseActivity {
    /**
     * Must match the name passed in launch() and set on videoPlayer in initData(), or the shared-element
     * transition finds no matching view.
     */
    public static final String TRANSITION_NAME = "view";
    /**
     * Intent extra key: launch() stores the serialized HotVideoEntity under it and initView()
     * reads it back.
     */
    public static final String EXTRA_DATA = "data";

    private CommentListFragment commentFragment;
    /**
     * Null when the extra is missing or unreadable, and initData() checks it before any setup. The
     * praise click handler changes its praise_count and is_praise_user in place, so later reads
     * see the local state.
     */
    private HotVideoEntity entity;
    /**
     * At most one comment dialog is kept. Each comment tap dismisses and drops the previous dialog
     * before a new one is shown.
     */
    private BottomCommentDialog commentDialog;

    private TextView nameView, praiseCountView, followView, titleView;
    private ImageView praiseIcon, avatarView, headerView, shareView;
    private SampleCoverVideo videoPlayer;
    private LinearLayout praiseLayout;
    /**
     * Starts true, and onPrepared sets it true again; only setVideoActive() can clear it. While it
     * is false, onConfigurationChanged leaves the player alone and onDestroy does not release it.
     */
    private boolean videoActive = true;

    OrientationUtils orientationUtils;
    /**
     * True from onPause until onResume, so a configuration change that arrives while the screen is
     * in the background is not forwarded to the player.
     */
    private boolean paused;

    /**
     * Every message, whatever its content, schedules a keyboard hide 100 ms later on this handler.
     * Other code reaches it through getHandler().
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.hideKeyboard(context);
                }
            }, 100);
        }
    };

    /**
     * The scene transition is anchored on transitionView in the calling activity. The entity
     * travels as a Serializable extra, so the detail screen works on a deserialized copy rather
     * than the caller's object.
     */
    public static void launch(final Activity ctx, HotVideoEntity entity, final View transitionView) {
        Intent intent = new Intent(ctx, HotVideoDetailActivity.class);
        intent.putExtra(EXTRA_DATA, entity);

        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(ctx, transitionView, TRANSITION_NAME);
        ContextCompat.startActivity(ctx, intent, compat.toBundle());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_video_detail;
    }

    @Override
    public void initView() {
        // Any failure while reading the extra is swallowed and leaves entity null. initData() then skips
        // all player, header and click-handler setup.
        try {
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra(EXTRA_DATA)) {
                entity = (HotVideoEntity) intent.getSerializableExtra(EXTRA_DATA);
            }
        } catch (Exception e) {

        }
        // The views are looked up here because initData() runs later and binds them. The id for
        // titleView comes from com.iBookStar.R, not from this package's R.
        videoPlayer = (SampleCoverVideo) findViewById(R.id.video_layout);

        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        titleView = (TextView) findViewById(com.iBookStar.R.id.tv_title);
        praiseLayout = findViewById(R.id.praise_layout);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        praiseCountView = (TextView) findViewById(R.id.tv_praise_num);
        headerView = (ImageView) findViewById(R.id.iv_header);
        followView = (TextView) findViewById(R.id.tv_follow);
        shareView = (ImageView) findViewById(R.id.iv_share);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The two true flags are passed unchanged to SampleCoverVideo.onConfigurationChanged; the
        // guard below decides whether it is called at all.
        super.onConfigurationChanged(newConfig);
        /**
         * 如果旋转了就全屏
         */
        if (videoActive && !paused)
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
    }

    /**
     * Portrait is restored first in every case. When backFromWindowFull returns true, the method
     * stops there: no RecordPlayEvent is posted and super.onBackPressedSupport() is not called.
     */
    @Override
    public void onBackPressedSupport() {
        //先返回正常状态
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        // 状态 2 为播放中，其余状态按暂停记录
        if(videoPlayer != null)
            EventBus.getDefault().post(new RecordPlayEvent(videoPlayer.getCurrentState() != 2, videoPlayer.getCurrentPositionWhenPlaying()));
        // Reached only when no fullscreen window was open. The event is posted before finishing so
        // that HotVideoFragment.onRecordPlayEvent can seek, pause or resume the matching feed row.
        super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        // orientationUtils is created in initData(), so its listener is released only when that
        // method has run.
        super.onDestroy();
        if (videoActive)
            videoPlayer.getCurrentPlayer().release();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onPause() {
        // The player is paused before super.onPause() and the paused flag is set afterwards. Any
        // fullscreen window is then closed, and its result is ignored here, unlike in
        // onBackPressedSupport().
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        paused = true;
        GSYVideoManager.backFromWindowFull(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag lets onConfigurationChanged forward rotations to the player again.
        paused = false;
    }

    @Override
    public void initData() {
        super.initData();
        // The player's own title and back button are hidden and the separate back2 view is shown
        // instead. Both back views route to onBackPressed().
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getBackButton().setOnClickListener(v -> onBackPressed());

        findViewById(R.id.back2).setVisibility(View.VISIBLE);
        findViewById(R.id.back2).setOnClickListener(v -> onBackPressed());

        // Orientation handling starts disabled. onPrepared enables it once playback begins,
        // and the lock listener toggles it after that.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        orientationUtils.setEnable(false);
        // Everything below needs entity. With a null entity the views stay as the layout defines
        // them, no playback starts and no click handlers are set.
        if (entity != null) {
            // The options take effect only when build(videoPlayer) runs at the end of the chain.
            // media_url is the play source and description becomes the player title, although that
            // title view is hidden above.
            new GSYVideoOptionBuilder()
                    .setIsTouchWiget(true)
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setAutoFullWithSize(false)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(true)
                    .setUrl(entity.media_url)
                    .setCacheWithPlay(false)
                    .setVideoTitle(emptyIfNull(entity.description))
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        // Each time onQuitFullscreen fires, the portrait layout is restored if
                        // orientationUtils exists.
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            if (getOrientationUtils(HotVideoDetailActivity.this) != null)
                                getOrientationUtils(HotVideoDetailActivity.this).backToProtVideo();
                        }
                        // Runs on every prepare. It enables orientation handling, marks the video
                        // active and, for logged-in users only, reports the watch for this
                        // entity's id with the fixed values 12 and 15. Both outcomes of that
                        // report are ignored.
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            //开始播放了才能旋转和全屏
                            getOrientationUtils(HotVideoDetailActivity.this).setEnable(true);
                            videoActive = true;

                            if (!UserManager.getInstance().isLoggedIn()) {
                                return;
                            }
                            ApiService.getInstance().increaseHotwatch(getEntity(HotVideoDetailActivity.this).id, 12L, 15L, new ACallback<BaseData>() {
                                @Override
                                public void onSuccess(BaseData data) {

                                }

                                @Override
                                public void onFail(int errCode, String errMsg) {

                                }
                            });
                        }
                    }).setLockClickListener((view, lock) -> {
                // Locking the player turns orientation handling off, and unlocking turns it back
                // on.
                if (orientationUtils != null)
                    orientationUtils.setEnable(!lock);
            }).build(videoPlayer);

            // This listener replaces the one set by build(). resolveByClick() lets
            // orientationUtils change the orientation itself before startWindowFullscreen opens
            // the fullscreen window.
            videoPlayer.getFullscreenButton().setOnClickListener(v -> {
                //绕过方向监听器并直接启动屏幕
                orientationUtils.resolveByClick();
                videoPlayer.startWindowFullscreen(context, true, true);
            });

            // The cover image is loaded from entity.avatar, with opaque black passed as the colour
            // argument.
            videoPlayer.loadCoverImage(entity.avatar, Color.parseColor("#000000"));
            // The feed row's playback position comes in through the entity. A value of 0 sets no
            // seek; any other value, such as 15000, is handed unchanged to setSeekOnStart and
            // applies once playback starts.
            int currentPosition = entity.currentPosition;
            if (currentPosition != 0)
                videoPlayer.setSeekOnStart(currentPosition);
            // When is_video_paused is true, startPlayLogic() is not called. onPrepared and the
            // watch report then wait until the user starts playback.
            if (!entity.is_video_paused)
                videoPlayer.startPlayLogic();

            ViewCompat.setTransitionName(videoPlayer, TRANSITION_NAME);

            // When a CommentListFragment is already found (a recreated screen), none is added and
            // commentFragment is that one.
            commentFragment = findFragment(CommentListFragment.class);
            if (commentFragment == null) {
                // A recreated screen reuses the fragment found above. A new fragment gets the
                // video id as a string and is placed in fl_container.
                commentFragment = CommentListFragment.newInstance(entity.id + "");
                loadRootFragment(R.id.fl_container, commentFragment);
            }

            // When user is null, the avatar and name views keep their layout defaults.
            if (entity.user != null) {
                ImageLoader2.load(context, entity.user.avatar + "", avatarView);
                nameView.setText(emptyIfNull(entity.user.name));
            }
            titleView.setText(emptyIfNull(entity.description));

            // The count is formatted for display by CountFormatter, and the icon is chosen from
            // is_praise_user. The click handler below uses the same two steps.
            praiseCountView.setText(CountFormatter.format(entity.praise_count));
            praiseIcon.setImageResource(entity.is_praise_user ? R.drawable.no_love_hot : R.drawable.love_hot);

            // Logged-out users are sent to login and nothing changes. Otherwise the like state is
            // flipped and the count adjusted before the request is sent. For example, count 5
            // while not praised becomes 6 and praised; count 0 while praised becomes 0 and not
            // praised, because of the clamp.
            praiseLayout.setOnClickListener(v -> {
                if (!UserManager.getInstance().isLoggedIn()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // The view is disabled before the request, and this lambda never re-enables it;
                // the disabled view is passed to HotVideoLikeCallback.
                v.setEnabled(false);
                boolean praised = !entity.is_praise_user;
                int praiseCount = entity.praise_count;
                if (praised) {
                    praiseCount++;
                    entity.praise_count = praiseCount;
                } else {
                    praiseCount--;
                    // Unliking clamps the count at zero, so a stored count never goes below 0 even
                    // if the incoming count was already 0.
                    entity.praise_count = praiseCount >= 0 ? praiseCount : 0;
                }
                entity.is_praise_user = praised;
                praiseCountView.setText(CountFormatter.format(entity.praise_count));
                praiseIcon.setImageResource(entity.is_praise_user ? R.drawable.no_love_hot : R.drawable.love_hot);

                reportEvent("Home_like");
                ApiService.getInstance().toggleVideoLike(entity.id, new HotVideoLikeCallback(this, v, praised));
            });

            // The header image loads only when the avatar is non-empty, unlike avatarView above,
            // which loads whenever user exists.
            if (entity.user != null && !TextUtils.isEmpty(entity.user.avatar))
                ImageLoader2.load(context, entity.user.avatar + "", headerView);

            // Requires login. Each tap builds a new BottomCommentDialog for this video id and
            // hands it HotVideoCommentCallback for the results.
            findViewById(R.id.comment_layout).setOnClickListener(v -> {
                if (!UserManager.getInstance().isLoggedIn()) {
                    goToLogin();
                    return;
                }
                if(commentDialog != null) {
                    commentDialog.dismiss();
                    commentDialog = null;
                }
                commentDialog = new BottomCommentDialog(entity.id + "", "", 0, "", false, false, new HotVideoCommentCallback(this));
                showDialog(commentDialog);
            });

            // The follow button is shown only for follow_status 0. Any other value hides it with
            // INVISIBLE, which keeps its layout space.
            followView.setVisibility(entity.follow_status == 0 ? View.VISIBLE : View.INVISIBLE);
            followView.setOnClickListener(v -> {
                if (!UserManager.getInstance().isLoggedIn()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // The follow toggle targets entity.user_id, not entity.user, so it still works
                // when user is null.
                followUser(entity.user_id);
            });
        }
    }

    /**
     * Null and empty input both return an empty string, so setText never receives null.
     */
    private String emptyIfNull(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    private void goToLogin() {
        startActivity(new Intent(context, LoginActivity.class));
    }

    private void reportEvent(String id) {
        AnalyticsReporter.getInstance().reportEvent(id);
    }

    /**
     * Only a returned status of 1 or 2 counts as followed. In that case the follow button is
     * hidden, a toast is shown and a FollowEvent is posted; any other status leaves the screen
     * unchanged. On failure errMsg is shown through ErrorMessageUtils.
     */
    private void followUser(int id) {
        ApiService.getInstance().toggleFollow(id, new DataCallback<BaseData<FocusType>>() {
            @Override
            public void onSuccess(BaseData<FocusType> data) {
                int followStatus = data.getData().getFollow_status();
                if (followStatus == 1 || followStatus == 2) {
                    followView.setVisibility(View.INVISIBLE);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new FollowEvent(true));
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ErrorMessageUtils.show(errMsg);
            }
        });
    }

    /**
     * These static accessors expose private state, and the playback callback in initData() reaches
     * orientationUtils and entity through them.
     */
    public static OrientationUtils getOrientationUtils(HotVideoDetailActivity activity) {
        return activity.orientationUtils;
    }

    public static HotVideoEntity getEntity(HotVideoDetailActivity activity) {
        return activity.entity;
    }

    public static TextView getFollowView(HotVideoDetailActivity activity) {
        return activity.followView;
    }

    public static CommentListFragment getCommentFragment(HotVideoDetailActivity activity) {
        return activity.commentFragment;
    }

    public static Handler getHandler(HotVideoDetailActivity activity) {
        return activity.handler;
    }

    public static TextView getPraiseCountView(HotVideoDetailActivity activity) {
        return activity.praiseCountView;
    }

    public static ImageView getPraiseIcon(HotVideoDetailActivity activity) {
        return activity.praiseIcon;
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    public static boolean setVideoActive(HotVideoDetailActivity activity, boolean videoActive) {
        activity.videoActive = videoActive;
        return videoActive;
    }

}

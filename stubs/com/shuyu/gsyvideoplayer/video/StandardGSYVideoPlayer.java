// Stand-in for the GSY video player's standard player view (library not served): real views, no decoding.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * A player view with a cover area, a top bar (back button, title), a centre start button and a
 * bottom bar (fullscreen button). It keeps a playback state and a simulated clock for the play
 * position; nothing is decoded or drawn.
 *
 * <p>Subclasses see the child views and the state through protected fields, and can follow
 * every visibility change of a control through {@link #setViewShowState(View, int)} and every
 * state change through {@link #setStateAndUi(int)}.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** How long the controls stay up after playback starts or the player is tapped. */
    protected static final int DISMISS_CONTROL_TIME = 2500;

    protected FrameLayout mThumbImageViewLayout;
    protected View mThumbImageView;
    protected LinearLayout mTopContainer;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected ImageView mStartButton;
    protected LinearLayout mBottomContainer;
    protected ImageView mFullscreenButton;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl = "";
    protected String mTitle = "";
    protected boolean mCache;
    protected long mSeekOnStart;
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;

    /**
     * This flag, the ones below it and mLockClickListener are only stored, and nothing in this
     * stub reads them. Touch gestures, automatic rotation, the fullscreen lock button and its
     * LockClickListener, the fullscreen animation and release on audio-focus loss therefore never
     * happen here, as they do in GSYVideoPlayer.
     */
    protected boolean mIsTouchWiget = true;
    protected boolean mShowFullAnimation = true;
    protected boolean mAutoFullWithSize;
    protected boolean mReleaseWhenLossAudio = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mNeedLockFull;
    protected GSYSampleCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;

    protected boolean mIfCurrentIsFullscreen;

    /** Milliseconds played before the current run; the run started at {@link #mPlayingSince}. */
    private long mPlayedMs;
    private long mPlayingSince = -1;

    // Where the player sat before it was moved into the activity's content view for fullscreen.
    private ViewGroup mSavedParent;
    private ViewGroup.LayoutParams mSavedParams;
    private View mPlaceholder;
    private Activity mFullscreenActivity;
    private boolean mHidActionBar;
    private boolean mAddedFullscreenFlag;

    private final Runnable mHideControls = this::hideControls;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        buildViews(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildViews(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildViews(context);
    }

    /**
     * The controls are built in code here, while GSYVideoPlayer inflates them from the layout
     * resource that getLayoutId() returns, which subclasses override to change the look.
     */
    private void buildViews(Context context) {
        setBackgroundColor(Color.BLACK);
        int pad = dp(8);

        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTopContainer = new LinearLayout(context);
        mTopContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTopContainer.setGravity(Gravity.CENTER_VERTICAL);
        mTopContainer.setPadding(pad, pad, pad, pad);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                backFromWindowFull();
            }
        });
        mTopContainer.addView(mBackButton, new LinearLayout.LayoutParams(dp(32), dp(32)));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTextView.setPadding(pad, 0, pad, 0);
        mTopContainer.addView(mTitleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mTopContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(v -> clickStartIcon());
        addView(mStartButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mBottomContainer.setPadding(pad, pad, pad, pad);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), true, true));
        mBottomContainer.addView(mFullscreenButton, new LinearLayout.LayoutParams(dp(32), dp(32)));
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // A tap on the video area shows or hides the controls.
        setOnClickListener(v -> onClickUiToggle());
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    // ---- views ----

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    /** Shows {@code view} (e.g. a cover image) in the cover area, replacing any earlier one. */
    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    /** The player that shows the video now; fullscreen moves this same view, so it is this one. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    // ---- options ----

    /**
     * Sets the video. A player that is playing or paused on the same url keeps its state; any
     * other change puts it back to the normal state.
     *
     * @return false when the state was kept
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        String newUrl = url == null ? "" : url;
        mCache = cacheWithPlay;
        mTitle = title == null ? "" : title;
        mTitleTextView.setText(mTitle);
        boolean active = mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE;
        if (active && newUrl.equals(mUrl) && GSYVideoManager.instance().getListener() == this) {
            return false;
        }
        mUrl = newUrl;
        GSYVideoManager.instance().removeListener(this);
        resetClock();
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isCacheWithPlay() {
        return mCache;
    }

    /** Position in milliseconds the next start plays from. */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public long getSeekOnStart() {
        return mSeekOnStart;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag == null ? "" : playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public GSYSampleCallBack getVideoAllCallBack() {
        return mVideoAllCallBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    // ---- playback ----

    /** One of the CURRENT_STATE_* values; 2 is playing. */
    public int getCurrentState() {
        return mCurrentState;
    }

    /** Simulated play position in milliseconds while playing or paused, otherwise 0. */
    public int getCurrentPositionWhenPlaying() {
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE) {
            return 0;
        }
        long position = mPlayedMs;
        if (mPlayingSince >= 0) {
            position += SystemClock.uptimeMillis() - mPlayingSince;
        }
        return (int) Math.min(Integer.MAX_VALUE, position);
    }

    /**
     * Starts the video: the manager takes this player as the playing one (any other goes back to
     * normal), the state goes through preparing to playing from the seek position, and the
     * callback's prepared hook ({@code onPrepared}) runs. Without a url the state becomes error.
     */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        GSYVideoManager.instance().setListener(this, mPlayTag, mPlayPosition);
        // This stub runs preparing and playing back to back in one call and fires onPrepared
        // before it returns. In GSYVideoPlayer the state stays preparing until the media player
        // reports that it is prepared, and only then turns to playing and calls onPrepared.
        setStateAndUi(CURRENT_STATE_PREPAREING);
        mPlayedMs = Math.max(0, mSeekOnStart);
        mSeekOnStart = 0;
        mPlayingSince = SystemClock.uptimeMillis();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    /** Pauses a playing video. */
    public void onVideoPause() {
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        if (mPlayingSince >= 0) {
            mPlayedMs += SystemClock.uptimeMillis() - mPlayingSince;
            mPlayingSince = -1;
        }
        setStateAndUi(CURRENT_STATE_PAUSE);
    }

    /** Resumes a paused video. */
    public void onVideoResume() {
        if (mCurrentState != CURRENT_STATE_PAUSE) {
            return;
        }
        if (GSYVideoManager.instance().getListener() != this) {
            GSYVideoManager.instance().setListener(this, mPlayTag, mPlayPosition);
        }
        mPlayingSince = SystemClock.uptimeMillis();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** Stops the video and goes back to the normal state. */
    public void release() {
        GSYVideoManager.instance().removeListener(this);
        resetClock();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /**
     * Playback ended: state auto-complete, and the callback's completion hook
     * ({@code onAutoComplete}) runs.
     */
    @Override
    public void onAutoCompletion() {
        GSYVideoManager.instance().removeListener(this);
        resetClock();
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    /** What a tap on the start button does: start, pause or resume. */
    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    /** What a tap on the video area does: toggles the controls while playing or paused. */
    protected void onClickUiToggle() {
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE) {
            return;
        }
        removeCallbacks(mHideControls);
        if (mBottomContainer.getVisibility() == VISIBLE) {
            hideControls();
        } else {
            setViewShowState(mStartButton, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                postDelayed(mHideControls, DISMISS_CONTROL_TIME);
            }
        }
    }

    private void hideControls() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            setViewShowState(mStartButton, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
        }
    }

    private void resetClock() {
        mPlayedMs = 0;
        mPlayingSince = -1;
    }

    /** Records the state and lays out the controls for it. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        removeCallbacks(mHideControls);
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                setViewShowState(mThumbImageViewLayout, VISIBLE);
                setViewShowState(mStartButton, INVISIBLE);
                setViewShowState(mBottomContainer, INVISIBLE);
                break;
            case CURRENT_STATE_PLAYING:
                mStartButton.setImageResource(android.R.drawable.ic_media_pause);
                setViewShowState(mThumbImageViewLayout, INVISIBLE);
                setViewShowState(mStartButton, VISIBLE);
                setViewShowState(mBottomContainer, VISIBLE);
                postDelayed(mHideControls, DISMISS_CONTROL_TIME);
                break;
            case CURRENT_STATE_PAUSE:
                mStartButton.setImageResource(android.R.drawable.ic_media_play);
                setViewShowState(mThumbImageViewLayout, INVISIBLE);
                setViewShowState(mStartButton, VISIBLE);
                setViewShowState(mBottomContainer, VISIBLE);
                break;
            default:
                mStartButton.setImageResource(android.R.drawable.ic_media_play);
                setViewShowState(mThumbImageViewLayout, VISIBLE);
                setViewShowState(mStartButton, VISIBLE);
                setViewShowState(mBottomContainer, INVISIBLE);
                break;
        }
    }

    /** Every control visibility change goes through here. */
    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    // ---- fullscreen ----

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /**
     * Moves this player into the activity's content view over everything else, optionally hiding
     * the action bar and the status bar, and runs the callback's enter hook
     * ({@code onEnterFullscreen}). Called while fullscreen, it takes the player back instead.
     *
     * @return this player
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // GSYVideoPlayer builds a second player of the same class inside the content view, returns
        // that copy, and getCurrentPlayer then gives the copy. This stub instead moves this very
        // view there, leaves a black placeholder in its old parent, and returns this.
        if (mIfCurrentIsFullscreen) {
            backFromWindowFull();
            return this;
        }
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            activity = CommonUtil.scanForActivity(getContext());
        }
        if (activity == null) {
            return this;
        }
        View contentView = activity.findViewById(android.R.id.content);
        if (!(contentView instanceof ViewGroup)) {
            return this;
        }
        ViewGroup content = (ViewGroup) contentView;

        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            mSavedParent = group;
            mSavedParams = getLayoutParams();
            int index = group.indexOfChild(this);
            group.removeView(this);
            mPlaceholder = new View(getContext());
            mPlaceholder.setBackgroundColor(Color.BLACK);
            group.addView(mPlaceholder, index, mSavedParams);
        } else {
            mSavedParent = null;
            mSavedParams = null;
            mPlaceholder = null;
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mFullscreenActivity = activity;
        mHidActionBar = false;
        if (actionBar) {
            if (activity instanceof AppCompatActivity
                    && ((AppCompatActivity) activity).getSupportActionBar() != null
                    && ((AppCompatActivity) activity).getSupportActionBar().isShowing()) {
                ((AppCompatActivity) activity).getSupportActionBar().hide();
                mHidActionBar = true;
            } else if (activity.getActionBar() != null && activity.getActionBar().isShowing()) {
                activity.getActionBar().hide();
                mHidActionBar = true;
            }
        }
        mAddedFullscreenFlag = false;
        if (statusBar) {
            int flags = activity.getWindow().getAttributes().flags;
            if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAddedFullscreenFlag = true;
            }
        }

        mIfCurrentIsFullscreen = true;
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, this);
        }
        return this;
    }

    /**
     * Takes a fullscreen player back to where it was, restores the action bar and status bar, and
     * runs the callback's quit hook ({@code onQuitFullscreen}).
     *
     * @return false when the player was not fullscreen
     */
    public boolean backFromWindowFull() {
        if (!mIfCurrentIsFullscreen) {
            return false;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mSavedParent != null) {
            int index = mPlaceholder != null ? mSavedParent.indexOfChild(mPlaceholder) : -1;
            if (index >= 0) {
                mSavedParent.removeViewAt(index);
            }
            if (mSavedParams != null) {
                mSavedParent.addView(this, index, mSavedParams);
            } else {
                mSavedParent.addView(this, index);
            }
        }
        Activity activity = mFullscreenActivity;
        if (activity != null) {
            if (mHidActionBar) {
                if (activity instanceof AppCompatActivity
                        && ((AppCompatActivity) activity).getSupportActionBar() != null) {
                    ((AppCompatActivity) activity).getSupportActionBar().show();
                } else if (activity.getActionBar() != null) {
                    activity.getActionBar().show();
                }
            }
            if (mAddedFullscreenFlag) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        mSavedParent = null;
        mSavedParams = null;
        mPlaceholder = null;
        mFullscreenActivity = null;
        mHidActionBar = false;
        mAddedFullscreenFlag = false;
        mIfCurrentIsFullscreen = false;
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
        return true;
    }

    /**
     * Follows a rotation: landscape takes the player fullscreen, portrait takes it back.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        // The orientationUtils argument is ignored here, while GSYVideoPlayer turns its rotation
        // back on with setEnable(true) when the player goes back to portrait.
        if (newConfig == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (mIfCurrentIsFullscreen) {
            backFromWindowFull();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mHideControls);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}

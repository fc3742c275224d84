/*
 * Adds its own cover ImageView, a callback for the bottom bar's visibility, and a snapshot and
 * restore pair to the standard GSY player. Each of the three switch setters stores its value and
 * runs setUp again once an address is present, so the player always holds the latest address,
 * cache flag and title. saveState builds a detached player that serves only as a record of fields.
 * restoreState, called on another player, reads those fields back through the switch path and the
 * cover loader.
 */
package com.zalsanor.novel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;


/**
 * The list and detail video player: the standard player with a cover image shown until the
 * video plays, a listener told when the bottom controls appear or go, and a saved state
 * (address, title, position, cover) that another player can take over, as the hot list does
 * when it opens the detail screen.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /** Told each time the bottom control bar is shown (true) or hidden (false). */
    public interface OnBottomControlVisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    private ImageView coverImage;
    /**
     * The cover address and background are kept only so saveState can copy them into a snapshot.
     */
    private String coverUrl;
    private int coverBackground;
    private OnBottomControlVisibilityListener bottomControlListener;

    private String switchUrl;
    private boolean switchCache;
    private String switchTitle;

    /** State carried by a snapshot made with saveState(). */
    private int savedState = CURRENT_STATE_NORMAL;
    /**
     * Read from getCurrentPositionWhenPlaying; when it is zero or less, restoreState does not
     * seek.
     */
    private long savedPosition;

    public SampleCoverVideo(Context context) {
        super(context);
        initCover(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCover(context);
    }

    private void initCover(Context context) {
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setThumbImageView(coverImage);
    }

    /**
     * Shows the image at url as the cover; background is the colour shown behind it (and while it
     * loads).
     */
    public void loadCoverImage(String url, int background) {
        coverUrl = url;
        coverBackground = background;
        coverImage.setBackgroundColor(background);
        // An empty address clears any image left from an earlier load, so only the background
        // colour shows.
        if (TextUtils.isEmpty(url)) {
            coverImage.setImageDrawable(null);
            return;
        }
        Glide.with(coverImage).load(url).into(coverImage);
    }

    public void setOnBottomControlVisibilityListener(OnBottomControlVisibilityListener listener) {
        bottomControlListener = listener;
        // A new listener hears the current state at once. Before the bottom container exists,
        // nothing is sent.
        if (listener != null && mBottomContainer != null) {
            listener.onVisibilityChanged(mBottomContainer.getVisibility() == VISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Visibility is read before super changes it, so the listener fires only on a real change:
        // hiding a bar that is already hidden sends nothing.
        boolean bottomBefore = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        super.setViewShowState(view, visibility);
        if (view != null && view == mBottomContainer && bottomControlListener != null) {
            boolean bottomNow = visibility == VISIBLE;
            if (bottomNow != bottomBefore) {
                bottomControlListener.onVisibilityChanged(bottomNow);
            }
        }
    }

    /** The address to play; the player takes it (with the cache flag and title set alongside). */
    public void setSwitchUrl(String url) {
        switchUrl = url;
        applySwitch();
    }

    public void setSwitchCache(boolean cache) {
        switchCache = cache;
        applySwitch();
    }

    public void setSwitchTitle(String title) {
        switchTitle = title;
        applySwitch();
    }

    private void applySwitch() {
        // Until an address is set, setting the cache flag or the title only stores it.
        if (!TextUtils.isEmpty(switchUrl)) {
            setUp(switchUrl, switchCache, switchTitle);
        }
    }

    /**
     * A snapshot of this player: what it plays, where it is, whether it was playing, and its
     * cover. Later changes to this player do not reach the snapshot.
     */
    public SampleCoverVideo saveState() {
        SampleCoverVideo snapshot = new SampleCoverVideo(getContext());
        // A player set up directly with setUp has no switch address, so the snapshot falls back to
        // the player's own address, cache flag and title.
        snapshot.switchUrl = TextUtils.isEmpty(switchUrl) ? getUrl() : switchUrl;
        snapshot.switchCache = TextUtils.isEmpty(switchUrl) ? isCacheWithPlay() : switchCache;
        snapshot.switchTitle = TextUtils.isEmpty(switchUrl) ? getTitle() : switchTitle;
        snapshot.coverUrl = coverUrl;
        snapshot.coverBackground = coverBackground;
        snapshot.savedState = getCurrentState();
        snapshot.savedPosition = getCurrentPositionWhenPlaying();
        snapshot.setPlayTag(getPlayTag());
        snapshot.setPlayPosition(getPlayPosition());
        return snapshot;
    }

    /**
     * Takes over a snapshot: the same address, title and cover, starting from the saved position,
     * and playing again if the snapshot was playing. A null snapshot changes nothing.
     */
    public void restoreState(SampleCoverVideo snapshot) {
        if (snapshot == null) {
            return;
        }
        // Cache flag and title are assigned directly, before setSwitchUrl, so setUp runs once with
        // all three; going through their setters would first run setUp again with this player's
        // old address.
        switchCache = snapshot.switchCache;
        switchTitle = snapshot.switchTitle;
        setSwitchUrl(snapshot.switchUrl);
        setPlayTag(snapshot.getPlayTag());
        setPlayPosition(snapshot.getPlayPosition());
        // A snapshot with no cover address leaves this player's current cover in place.
        if (snapshot.coverUrl != null) {
            loadCoverImage(snapshot.coverUrl, snapshot.coverBackground);
        }
        if (snapshot.savedPosition > 0) {
            setSeekOnStart(snapshot.savedPosition);
        }
        // Playback starts again only when the snapshot was playing and this player is not, so
        // restoring into a player that is already playing does not start it twice.
        if (snapshot.savedState == CURRENT_STATE_PLAYING && getCurrentState() != CURRENT_STATE_PLAYING) {
            startPlayLogic();
        }
    }
}

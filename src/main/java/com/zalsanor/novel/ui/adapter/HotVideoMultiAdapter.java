/*
 * Drives a feed of HotVideoEntity rows, each either a playable video or a ready-made ad view. For
 * a video row, convert loads the row's URL and position into one shared GSYVideoOptionBuilder and
 * builds it into that row's SampleCoverVideo. It then wires the like, share and tap handlers.
 * Likes change the entity and the UI at once, before the request; HotVideoLikeCallback gets the
 * holder, the view and the new state. A tap passes the player, its manager and the saved playback
 * state to VideoActionListener. Ad rows move the entity's view into their container, and their
 * likes change only local state.
 */
package com.zalsanor.novel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.comment.UserEntity;
import com.zalsanor.novel.bean.home.HotVideoEntity;
import com.zalsanor.novel.ui.home.ShareVideoPopup;
import com.zalsanor.novel.ui.mine.LoginActivity;
import com.zalsanor.novel.widget.SampleCoverVideo;
import com.lxj.xpopup.XPopup;
import com.meis.base.mei.adapter.BaseMultiAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import com.app.core.api.ApiService;
import com.app.core.api.UserManager;
import app.stat.AnalyticsReporter;
import ui.hotvideo.callback.HotVideoLikeCallback;
import com.app.core.api.ApiCallback;
import common.text.CountFormatter;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.Random;

public class HotVideoMultiAdapter extends BaseMultiAdapter<HotVideoEntity> {

    /**
     * Play tag given to every video row; together with setPlayPosition it identifies which row's
     * player is active.
     */
    public static final String TAG = "HotVideoMultiAdapter";

    public static final int TYPE_VIDEO = 0;//视频内容
    public static final int TYPE_AD = 1;//广告样式

    /**
     * One builder is shared by all rows; each video bind sets all of its fields again and builds
     * it into that row's player.
     */
    public GSYVideoOptionBuilder videoOptionBuilder;
    public ImageView placeholderImage;
    public VideoActionListener listener;
    /**
     * Used for the share popup and for fullscreen, where an activity is needed rather than the
     * adapter's context.
     */
    public FragmentActivity activity;

    public HotVideoMultiAdapter(FragmentActivity activity, VideoActionListener listener) {
        super(new ArrayList<>());
        addItemType(TYPE_VIDEO, R.layout.item_hot_video2);
        addItemType(TYPE_AD, R.layout.item_ad_hot_video);
        this.listener = listener;
        this.activity = activity;

        placeholderImage = new ImageView(activity);
        videoOptionBuilder = new GSYVideoOptionBuilder();
    }

    /**
     * Static accessor for the base adapter's mContext, for code outside the adapter's class
     * hierarchy.
     */
    public static Context getAdapterContext(HotVideoMultiAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, HotVideoEntity videoEntry) {
        super.convert(holder, videoEntry);
        // The tag is the position as a string, fixed at bind time, so it becomes stale if rows
        // shift without a rebind.
        holder.itemView.setTag(holder.getAdapterPosition()+"");

        switch (videoEntry.itemType) {
            case TYPE_VIDEO:
                String mediaUrl = emptyIfNull(videoEntry.media_url);
                String title = emptyIfNull(videoEntry.description);
                String avatar = emptyIfNull(videoEntry.avatar);
                UserEntity userEntity = videoEntry.user;
                // A missing user is replaced on the entity itself, so later readers of
                // videoEntry.user get a blank UserEntity instead of null.
                if (userEntity == null) {
                    videoEntry.user = new UserEntity();
                }

                SampleCoverVideo videoPlayer = holder.getView(R.id.video_layout);
                TextView tv_time = holder.getView(R.id.tv_time);
                // length is in seconds and stringForTime takes milliseconds, so 75 becomes 75000.
                tv_time.setText(CommonUtil.stringForTime(videoEntry.length*1000));
                // The duration label is hidden while the player's bottom controls show, so only
                // one of them is visible at a time.
                videoPlayer.setOnBottomControlVisibilityListener(isVisible -> {
                    tv_time.setVisibility(isVisible ? View.GONE: View.VISIBLE);
                });

                // Touch gestures and caching are off, fullscreen locks to landscape, and the play
                // position is the adapter position at bind time.
                videoOptionBuilder.setIsTouchWiget(false)
                        .setUrl(mediaUrl)
                        .setVideoTitle(title)
                        .setCacheWithPlay(false)
                        .setRotateViewAuto(true)
                        .setLockLand(true)
                        .setPlayTag(TAG)
                        .setShowFullAnimation(true)
                        .setNeedLockFull(true)
                        .setPlayPosition(holder.getAdapterPosition())
                        .setVideoAllCallBack(new GSYSampleCallBack() {
                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                            }

                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                boolean isVideo = videoPlayer.isIfCurrentIsFullscreen();
                                // Plays are reported only for logged-in users; both result
                                // callbacks are empty, so a failed report has no visible effect.
                                if(UserManager.getInstance().isLoggedIn()){
                                    //判断用户是否登录了，没登陆不进行播放上报
                                    ApiService.getInstance().increaseHotwatch(videoEntry.id, 12L, 15L, new ApiCallback<BaseData>() {
                                        @Override
                                        public void onSuccess(BaseData res) {

                                        }

                                        @Override
                                        public void onFail(int errorCode, String errorMsg) {

                                        }
                                    });
                                }
                            }

                            // Overridden without calling super, so nothing runs when playback
                            // ends.
                            @Override
                            public void onAutoComplete(String url, Object... objects) {
                            }

                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {
                                super.onEnterFullscreen(url, objects);
                                // Entering fullscreen always unmutes playback.
                                GSYVideoManager.instance().setNeedMute(false);
                                // getCurrentPlayer is used because in fullscreen it returns the
                                // fullscreen player, whose title view is not the one hidden below.
                                videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                            }
                        })
                        .build(videoPlayer);
                // The list player hides its title and back button; the fullscreen button goes
                // through startFullscreen instead.
                videoPlayer//关闭二级控制UI界面样式
                        .getTitleTextView().setVisibility(View.GONE);
                videoPlayer.getBackButton().setVisibility(View.GONE);
                videoPlayer.getFullscreenButton().setOnClickListener(view -> startFullscreen(videoPlayer));//全屏按钮

                // The cover is loaded from the avatar field, on a black background.
                videoPlayer.loadCoverImage(avatar, android.graphics.Color.parseColor("#000000"));
                holder.setText(com.iBookStar.R.id.tv_title, title);

                ImageView ivAvatar = holder.getView(R.id.iv_avatar);

                // The play count shown is random and ignores the entity: half the time 12000 to
                // 14999, otherwise 4000 to 7999, drawn again on every bind.
                holder.setText(R.id.tv_name,CountFormatter.format(new Random().nextBoolean()?
                        (new Random().nextInt(3000) + 12000):new Random().nextInt(4000) + 4000)
                        +"  次播放")
                        .setText(R.id.tv_praise_num, CountFormatter.format(videoEntry.praise_count))
                        .setText(R.id.tv_comment_num, CountFormatter.format(videoEntry.comment_count));
                ImageView ivPraise = holder.getView(R.id.iv_praise);
                // When is_praise_user is true the icon is no_love_hot; otherwise it is love_hot.
                // The same mapping is used in both row types.
                ivPraise.setImageResource(videoEntry.is_praise_user ? R.drawable.no_love_hot : R.drawable.love_hot);

                holder.getView(R.id.praise_layout).setOnClickListener(view -> {
                    // Logged-out users are sent to LoginActivity and nothing changes.
                    if(!UserManager.getInstance().isLoggedIn()){
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        return;
                    }
                    // Disabled to block repeated taps while the request runs; the view goes to
                    // HotVideoLikeCallback, and nothing in this adapter enables it again.
                    view.setEnabled(false);
                    boolean isPraised = !videoEntry.is_praise_user;

                    //修改操作，立即生效--点赞数量+1
                    int praiseCount = videoEntry.praise_count;
                    // Optimistic update: a like adds 1 with no cap, and an unlike is floored at 0,
                    // so a count of 0 that is unliked gives -1 and is stored as 0.
                    if (isPraised){
                        praiseCount = praiseCount+1;
                        videoEntry.praise_count = praiseCount;
                    }else {
                        praiseCount = praiseCount-1;
                        videoEntry.praise_count = praiseCount>=0?praiseCount:0;
                    }
                    videoEntry.is_praise_user = isPraised;

                    holder.setText(R.id.tv_praise_num, CountFormatter.format(videoEntry.praise_count));
                    ivPraise.setImageResource(videoEntry.is_praise_user ? R.drawable.no_love_hot : R.drawable.love_hot);

                    trackEvent("Home_like");
                    // isPraised is the new state, so the callback receives what was just shown
                    // rather than what was there before.
                    ApiService.getInstance().toggleVideoLike(videoEntry.id, new HotVideoLikeCallback(this,view,videoEntry,isPraised,holder,ivPraise));
                });

                // A tap on the avatar opens the share popup, not onAuthorClick; it returns early
                // when no listener is set or the user is logged out.
                ivAvatar.setOnClickListener(v -> {
                    if (listener == null) {
                        return;
                    }
                    if(!UserManager.getInstance().isLoggedIn()){
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        return;
                    }

                    trackEvent("Home_share");
                    // The shared video id is stored on UserManager before the popup opens.
                    UserManager.getInstance().setShareVideoId(videoEntry.id + "");
                    new XPopup.Builder(activity)
                            .hasShadowBg(false)
                            .asCustom(new ShareVideoPopup(activity,videoEntry.description,videoEntry.description,videoEntry.id+""))
                            .show();
                });

                holder.itemView.setOnClickListener(v -> {
                    // The row stays disabled for 800 ms, which absorbs double taps.
                    v.setEnabled(false);
                    if (listener != null) {
                        //状态不是播放中(2)即视为暂停
                        videoEntry.is_video_paused = videoPlayer.getCurrentState() != 2;
                        // The playback position is saved into the entity so the listener gets the
                        // state at the moment of the tap along with the player.
                        videoEntry.currentPosition = videoPlayer.getCurrentPositionWhenPlaying();
                        listener.onVideoClick(videoPlayer, videoPlayer.getGSYVideoManager(), videoEntry, holder.getAdapterPosition());
                    }
                    v.postDelayed(() -> v.setEnabled(true), 800);
                });

                break;
            case TYPE_AD:
                // The ad is a ready-made View carried on the entity; it must be non-null here.
                View adView = videoEntry.view;
                FrameLayout adContainer = holder.getView(R.id.advert_container);
                // A recycled holder may still hold an earlier ad view, so the container is cleared
                // before the new one is added.
                if(adContainer.getChildCount()>0){
                    adContainer.removeAllViews();
                }

                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise, for example when this ad was last shown in another recycled row.
                if(adView.getParent() != null){
                    ((ViewGroup)adView.getParent()).removeView(adView);
                }
                adContainer.addView(adView);
                holder.setText(R.id.tv_praise_num, CountFormatter.format(videoEntry.praise_count))
                        .setText(R.id.tv_comment_num, CountFormatter.format(videoEntry.comment_count));
                ImageView ivPraise2 = holder.getView(R.id.iv_praise);
                ivPraise2.setImageResource(videoEntry.is_praise_user ? R.drawable.no_love_hot : R.drawable.love_hot);
                // Ad likes only toggle local state, with no login check, no request and no lower
                // bound on the count.
                holder.getView(R.id.praise_layout).setOnClickListener(view -> {
                    videoEntry.is_praise_user = !videoEntry.is_praise_user;
                    ivPraise2.setImageResource(videoEntry.is_praise_user ? R.drawable.no_love_hot : R.drawable.love_hot);
                    if(videoEntry.is_praise_user){
                        videoEntry.praise_count++;
                    }else{
                        videoEntry.praise_count--;
                    }
                    holder.setText(R.id.tv_praise_num, CountFormatter.format(videoEntry.praise_count));
                });

                break;
            default:
                break;
        }

    }

    private void trackEvent(String eventId) {
        AnalyticsReporter.getInstance().reportEvent(eventId);
    }

    /**
     * Turns null or "" into "", so the player and text views never get null.
     */
    private String emptyIfNull(String url) {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    /**
     * The position is used as the id, so an item's id changes whenever rows before it are inserted
     * or removed.
     */
    @Override
    public long getItemId(int position){
        return position;
    }

    private void startFullscreen(StandardGSYVideoPlayer videoPlayer){
                        /**
                         * 直接横屏
                         * 第一个true是否需要隐藏actionbar
                         * 第二个true是否需要隐藏statusbar
                         */
        videoPlayer.startWindowFullscreen(activity, true, true);
    }

    /**
     * The adapter itself only calls onVideoClick; the follow and author callbacks are not called
     * here.
     */
    public interface VideoActionListener {
        void onVideoClick(SampleCoverVideo gsyVideoPlayer, GSYVideoViewBridge gsyVideoManager, HotVideoEntity videoEntry, int position);

        void onFollowClick(int userId, int position);

        void onAuthorClick(int userId, int position);
    }
}

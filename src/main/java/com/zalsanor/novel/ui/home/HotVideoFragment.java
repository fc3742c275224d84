/*
 * Shows the hot-video feed as a paged, pull-to-refresh list and keeps list playback in step with
 * the detail screen. Tapping a row records its index in playingPosition and opens
 * HotVideoDetailActivity. When that screen returns, RecordPlayEvent and FollowEvent handlers
 * update the row at that index. A scroll listener releases the shared GSYVideoManager player once
 * its row leaves the screen, and insertAds() places loaded native ad views into the data at spaced
 * indexes.
 */
package com.zalsanor.novel.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.FocusType;
import com.zalsanor.novel.bean.home.HotVideoEntity;
import com.zalsanor.novel.ui.adapter.HotVideoMultiAdapter;
import com.zalsanor.novel.ui.mine.FriendsDetailsActivity;
import com.zalsanor.novel.widget.SampleCoverVideo;
import com.meis.base.mei.adapter.BaseMultiAdapter;
import com.meis.base.mei.base.BaseMultiListFragment;
import com.meis.base.mei.entity.Result;
import com.meis.base.mei.utils.ParseJsonUtils;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import io.reactivex.Observable;

import com.app.core.api.ApiService;
import com.app.core.api.DataCallback;
import com.app.core.api.UserManager;

import app.advert.ChannelPromoGate;
import app.advert.nativead.NativeAdCallback;
import app.advert.nativead.NativeAdManager;
import app.bus.FollowEvent;
import app.bus.RecordPlayEvent;
import app.event.CommonUtils;
import app.event.VideoPlayerHelper;
import app.stat.AnalyticsReporter;
import app.novel.core.ui.mine.ErrorMessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class HotVideoFragment extends BaseMultiListFragment<HotVideoEntity> {

    /**
     * Used as the spacing between ads in insertAds(), as the ad count requested in loadAd() and as
     * the multiplier in loadPage().
     */
    private static final int AD_FREQUENCY = 3;

    private RecyclerView recyclerView;
    /**
     * Adapter index of the row last opened in the detail or author screen, or -1 until a row is
     * tapped. Both event handlers below act only on this index.
     */
    private int playingPosition = -1;
    private HotVideoMultiAdapter adapter;
    private LinearLayoutManager layoutManager;

    // 广告UUID
    private String advertUuid;
    // 上一条插入广告的位置
    private int adPosition = 0;
    // 广告缓存
    private List<View> adViews = new ArrayList<>();

    @Override
    public void onLazyInitView() {
        super.onLazyInitView();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public boolean S0() {
        return false;
    }

    public static HotVideoFragment newInstance() {
        Bundle args = new Bundle();
        HotVideoFragment fragment = new HotVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_comm_recycler;
    }

    @Override
    public boolean H0() {
        return true;
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public boolean canPullToRefresh() {
        return true;
    }

    @Override
    public BaseMultiAdapter<HotVideoEntity> getAdapter() {
        // Each call builds a new adapter and listener and stores them in adapter, which the follow
        // callback and the scroll listener use.
        adapter = new HotVideoMultiAdapter(mActivity, new HotVideoMultiAdapter.VideoActionListener() {
            @Override
            public void onVideoClick(SampleCoverVideo videoPlayer, GSYVideoViewBridge player, HotVideoEntity entity, int position) {
                // The position and current player are recorded before launching, so the
                // RecordPlayEvent that the detail screen posts on back finds this row.
                playingPosition = position;
                VideoPlayerHelper.setCurrentVideo(videoPlayer);
                player.setLastListener(videoPlayer);
                HotVideoDetailActivity.launch((Activity) getContext(), entity, videoPlayer);
            }

            @Override
            public void onFollowClick(int userId, final int position) {
                ApiService.getInstance().toggleFollow(userId, new DataCallback<BaseData<FocusType>>() {
                    @Override
                    public void onSuccess(BaseData<FocusType> data) {
                        int followStatus = data.getData().getFollow_status();
                        // The row is changed only if position is still inside the data, since the
                        // list may have changed while the request was in flight. The row is then
                        // marked followed locally and rebound.
                        if ((followStatus == 1 || followStatus == 2) && adapter.getData().size() > position) {
                            adapter.getData().get(position).follow_status = 1;
                            adapter.notifyItemChanged(position);
                            Toast.makeText(mActivity, "关注成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ErrorMessageUtils.show(errMsg);
                    }
                });
            }

            @Override
            public void onAuthorClick(int userId, int position) {
                // The user id is compared as a string, so the analytics event is sent only when
                // the author is not the logged-in user.
                if (!UserManager.getInstance().getUserId().equals(userId + ""))
                    reportEvent("Home_message");

                playingPosition = position;
                mActivity.startActivity(new Intent(mActivity, FriendsDetailsActivity.class).putExtra("USER_ID", userId + ""));
            }
        });

        return adapter;
    }

    @Override
    public int getPageSize() {
        return super.getPageSize();
    }

    @Override
    public RecyclerView getRecyclerView() {
        // The layout manager is created here because the scroll listener reads visible positions
        // from it. Change animations are turned off before returning, so notifyItemChanged rebinds
        // a row without the default change animation.
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisiblePosition, lastVisiblePosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Only playback started from HotVideoMultiAdapter is considered. When its row
                // leaves the visible range and isFullState(mActivity) is false, releaseAllVideos() runs and
                // that row is rebound.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //对应的播放列表TAG
                    int playPosition = GSYVideoManager.instance().getPlayPosition();
                    if (GSYVideoManager.instance().getPlayTag().equals(HotVideoMultiAdapter.class.getSimpleName())) {
                        if ((playPosition < firstVisiblePosition || playPosition > lastVisiblePosition)) {
                            //播放项已滑出屏幕上方或下方
                            //是否全屏
                            if (!GSYVideoManager.isFullState(mActivity)) {
                                GSYVideoManager.releaseAllVideos();
                                adapter.notifyItemChanged(playPosition);
                            }
                        }
                    }
                }
            }

        });
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        return recyclerView;
    }

    @Override
    public void reload() {
        // Resetting adPosition makes the next insertAds() start again at index 1 on the refreshed
        // list.
        adPosition = 0;
        super.reload();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // The shared player is paused whenever this fragment stops being visible.
        GSYVideoManager.onPause();
    }

    @Override
    public boolean onBackPressedSupport() {
        // A true result means the press only closed a fullscreen window, so it is consumed here.
        if (GSYVideoManager.backFromWindowFull(mActivity)) {
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    /**
     * Wraps an ad view as a list item of itemType 1, tagged with the current advertUuid and an id
     * built from the view's identity hash. praise_count is random from 0 to 9 and comment_count
     * from 0 to 4.
     */
    private HotVideoEntity buildAdEntity(View view) {
        HotVideoEntity entity = new HotVideoEntity();
        entity.uuiThirdAdvert = advertUuid;
        entity.planId = System.identityHashCode(view) + "";
        entity.view = view;
        entity.itemType = 1;
        Random random = new Random();
        entity.praise_count = random.nextInt(10);
        entity.comment_count = random.nextInt(5);

        return entity;
    }

    //插入广告数据
    private void insertAds() {
        // The first ad goes to index 1, and each later one goes AD_FREQUENCY+1 past the previous
        // insert. Example: 10 items and 3 ads with adPosition 0 put ads at 1, 5 and 9, and the
        // size grows to 13. Any exception is swallowed and leaves the data partly updated.
        try {
            int index;
            if (mAdapter != null && mAdapter.getData().size() >= 1 && adViews != null && adViews.size() >= 1) {
                for (int i = 0; i < adViews.size(); i++) {
                    if (adPosition < 1) {
                        index = 1;
                    } else {
                        index = adPosition + getAdInterval() + 1;
                    }
                    // An index equal to the size appends at the end. A larger index skips that ad.
                    if (index <= mAdapter.getData().size()) {
                        adPosition = index;
                        mAdapter.addData(adPosition, buildAdEntity(adViews.get(i)));
                    }
                }
                // The cache is emptied whether or not each ad fitted, so skipped views are not
                // tried again on a later call.
                adViews = new ArrayList<>();
            }
        } catch (Exception e) {

        }
    }

    private int getAdInterval() {
        return AD_FREQUENCY;
    }

    private void loadAd(final String id) {
        // No ad request is made when ChannelPromoGate.isPromoEnabled() is true.
        if (ChannelPromoGate.isPromoEnabled()) {
            return;
        }
        // An empty id falls back to the fixed position string. Each load generates a fresh
        // advertUuid, which buildAdEntity stamps on the ads inserted after it.
        String uuid = TextUtils.isEmpty(id) ? "YOUR_NATIVE_AD_POS_ID" : id;
        advertUuid = CommonUtils.generateUuid();
        NativeAdManager.getInstance().loadNativeAds(mActivity, "native_hot", uuid, AD_FREQUENCY, new NativeAdCallback() {
            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                // A null or empty result changes nothing. Otherwise the cache is replaced with
                // these views and all of them are offered to insertAds().
                if (ads != null && ads.size() >= 1) {
                    adViews = new ArrayList<>();
                    adViews.addAll(ads);
                    //插入全部广告
                    insertAds();
                }
            }

            @Override
            public void onNoAD(AdError e) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.backFromWindowFull(mActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordPlayEvent(RecordPlayEvent event) {
        if (event != null && recyclerView != null) {
            // Only rows currently attached to the RecyclerView are searched, matched by a view tag
            // equal to playingPosition as text. If that row has scrolled away the event is
            // dropped. position 0 sets no seek. Resuming clicks the row's start button after 400
            // ms instead of calling start directly.
            for (int index = 0; index < recyclerView.getChildCount(); index++) {
                View itemView = recyclerView.getChildAt(index);
                if (itemView.getTag() != null && itemView.getTag().toString().equals(playingPosition + "")) {
                    SampleCoverVideo videoPlayer = (SampleCoverVideo) (itemView.findViewById(R.id.video_layout));
                    if (videoPlayer != null) {
                        if (event.position != 0)
                            videoPlayer.setSeekOnStart(event.position);
                        if (event.isPaused) {
                            videoPlayer.onVideoPause();
                        } else {
                            videoPlayer.postDelayed(() -> videoPlayer.getStartButton().performClick(), 400);
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotVideoEvent(FollowEvent event) {
        // Needs a tapped row that is still inside the data. A follow event sets follow_status to 1
        // or 0; any other event copies the praise flag and count. The row is rebound afterwards.
        if (event != null && playingPosition != -1 && mAdapter.getData().size() > playingPosition) {
            if (event.isFollow) {
                mAdapter.getData().get(playingPosition).follow_status = event.followed ? 1 : 0;
            } else {
                mAdapter.getData().get(playingPosition).is_praise_user = event.praised;
                mAdapter.getData().get(playingPosition).praise_count = event.praiseCount;
            }

            mAdapter.notifyItemChanged(playingPosition);
        }
    }

    @Override
    public void loadPage(int page) {
        // With AD_FREQUENCY at 3, page 1 passes 7 to r() and any other page passes 9.
        r(page == 1 ? getAdInterval() * 2 + 1 : getAdInterval() * 3);
        super.loadPage(page);
    }

    @Override
    public Observable<Result<List<HotVideoEntity>>> getListObservable(int page) {
        // Each page requests getPageSize() items. The response string's data array is parsed into
        // entities, and an empty response yields an empty list rather than null.
        return ApiService.getInstance().getHotVideoObservable(page, getPageSize())
                .map(data -> {
                    Result<List<HotVideoEntity>> result = new Result<>();
                    result.data = new ArrayList<>();
                    if (!TextUtils.isEmpty(data)) {
                        result.data = ParseJsonUtils.parseList(data, "data", HotVideoEntity.class);
                    }
                    onDataParsed();
                    return result;
                });
    }

    private void onDataParsed() {
    }

    private void reportEvent(String id) {
        AnalyticsReporter.getInstance().reportEvent(id);
    }
}

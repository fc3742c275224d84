/*
 * Shows one rewarded video advert full screen and hands control back to the host screen when it
 * ends. initView reads the advert type, plan ID and report ID from the arguments, creates the
 * player and ties it to the video surface. onLazyInitView then fetches the plan, plays its first
 * item, and reports the start, click and end events under one report key. Every exit the fragment
 * makes itself (load failure, playback error, close button) runs through closeAndReturn, which
 * releases the player before leaving.
 */
package com.zalsanor.novel.advert;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.R;
import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.AdvertInfo;
import com.zalsanor.novel.bean.AdvertList;
import com.zalsanor.novel.bean.AdvertReport.EventType;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.ui.gift.GiftFragment;
import com.zalsanor.novel.ui.gift.H5Activity;
import com.zalsanor.novel.ui.home.HomeFragment;
import com.meis.base.mei.base.BaseFragment;

import lib.app.common.ReportKeyUtil;
import app.advert.AdListener;
import app.advert.AdvertReporter;
import com.app.core.api.ApiService;
import app.coral.AppDownloader;
import lib.app.common.web.ActivityOpenUtil;
import com.app.core.api.ApiCallback;
import lib.system.ui.bar.status.StatusBarUtils;

/**
 * 广告容器
 * key: 广告业务类型，广告计划ID，报表计划ID
 */
public class RewardAdvertFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance and read back in initView.
     */
    public static final String ADVERT_TYPE_KEY = "advert_type";
    public static final String PLAN_ID_KEY = "plan_id";
    public static final String REPORT_ID_KEY = "report_id";

    /**
     * 广告业务类型
     */
    public String advertType = "TASK";

    /**
     * 广告计划ID
     */
    public String planId = "";
    /**
     * Report plan ID; buildReportKey combines it with advertType.
     */
    public String reportId = "";

    /**
     * 广告信息
     */
    public AdvertInfo advertInfo;

    /**
     * 监听回调
     */
    public AdListener adListener;

    /**
     * 视频播放组件
     */
    public AliPlayer player;

    /**
     * 播放窗口
     */
    public SurfaceView surfaceView;

    /**
     * 关闭按钮
     */
    public ImageView closeButton;
    /**
     * Bound to the main looper, so the delayed Runnable that shows closeButton runs on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward_advert;
    }

    @Override
    public void initView() {

        StatusBarUtils.setStatusBarMode(getActivity(), true);

        // 关闭按钮
        closeButton = findViewById(R.id.advert_close);
        // The close button does not leave at once: it sends the VideoEnd report, and
        // closeAndReturn runs from that report's success or failure callback.
        closeButton.setOnClickListener(v -> {
            reportVideoEnd();
        });

        // With no arguments the defaults stay ("TASK" and empty IDs); with arguments but a missing
        // key the value becomes "", not "TASK".
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 广告业务类型
            advertType = bundle.getString(ADVERT_TYPE_KEY, "");
            // 广告位ID
            planId = bundle.getString(PLAN_ID_KEY, "");
            // 上报ID
            reportId = bundle.getString(REPORT_ID_KEY, "");
        }

        // Created here, before any surface callback or startPlayback, since both use it.
        player = AliPlayerFactory.createAliPlayer(ShuaApplication.getContext());

        // 视频窗口
        surfaceView = findViewById(R.id.video_view);

        // 跳转事件
        surfaceView.setOnClickListener(view -> {
            // advertInfo stays null until loadAdvert succeeds, so taps before that do nothing.
            if (advertInfo != null) {
                AdvertReporter.getInstance().reportEvent(advertInfo, EventType.VideoClick, buildReportKey());
                // Download-type adverts are downloaded and installed from click_url; all others
                // open click_url as a web or CPS page.
                if (advertInfo.isDownloadType()){
                    AppDownloader.getInstance().downloadAndInstall(getActivity(), advertInfo.click_url);
                }else {
                    ActivityOpenUtil.getInstance().openH5orCPS(getActivity(), advertInfo.click_url);
                }
            }
        });

        // 窗口设置
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The null checks matter because closeAndReturn and onDestroy set player to null
                // while the surface can still call back.
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    // Detaches the display so the player does not draw to a destroyed surface.
                    player.setDisplay(null);
                }
            }
        });
    }

    @Override
    public void onLazyInitView() {
        // 加载广告
        loadAdvert();
    }

    /**
     * Used for every exit the fragment makes itself: load failure, playback error and the close
     * button.
     */
    public void closeAndReturn() {

        // 释放播放器
        try {
            // Stops, releases and nulls the player, so onPause, onResume, onDestroy and the
            // surface callbacks skip it afterwards. Exceptions are swallowed so the screen still
            // closes.
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            // ignore error
        }

        // In MainActivity it returns to the fragment picked by getReturnFragmentName; in
        // H5Activity it is removed by class; under any other host the fragment stays.
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.closeFragment(this, getReturnFragmentName());
        } else if (getActivity() instanceof H5Activity){
            ((H5Activity)getActivity()).removeFragment(RewardAdvertFragment.class);
        }
    }

    @Override
    public void onDestroy() {
        // Left without closeAndReturn (the host screen destroyed): the player is released here.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (player != null) {
            player.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (player != null) {
            player.start();
        }
        super.onResume();
    }

    /**
     * 设置广告监听
     */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * 播放广告
     */
    private void loadAdvert() {
        // Loads the plan by planId. A null response, an empty item list or a failed request each
        // end in closeAndReturn.
        ApiService.getInstance().getAdvertPlanById(planId, new ApiCallback<BaseData<AdvertList>>() {
            @Override
            public void onSuccess(BaseData<AdvertList> data) {
                if (data == null || data.getData() == null) {
                    closeAndReturn();
                    return;
                }
                AdvertList advertList = data.getData();
                if (advertList.getItems() == null || advertList.getItems().size() < 1) {
                    closeAndReturn();
                    return;
                }
                // Only the first item is played; the list's UUID is copied onto it.
                advertInfo = advertList.getItems().get(0);
                advertInfo.setUuid(advertList.getUuid());
                if (advertInfo != null) {
                    startPlayback(advertInfo);
                } else {
                    closeAndReturn();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                closeAndReturn();
            }
        });
    }


    /**
     * 开始播放
     */
    private void startPlayback(AdvertInfo advertInfo) {
        UrlSource source = new UrlSource();
        // The listeners are set before prepare, and start is called straight after prepare without
        // waiting for the prepared callback.
        source.setUri(advertInfo.origin_url);
        player.setDataSource(source);
        // On completion the listener is told first, and the close button appears 3000 ms later.
        player.setOnCompletionListener(() -> {
            if (adListener != null) {
                adListener.onVideoComplete();
            }
            handler.postDelayed(() -> {
                closeButton.setVisibility(View.VISIBLE);
            }, 3000);
        });
        // A playback error notifies the listener and closes without sending a VideoEnd report.
        player.setOnErrorListener(errorInfo -> {
            if (adListener != null) {
                adListener.onVideoError();
            }
            closeAndReturn();
        });
        player.setOnPreparedListener(() -> {

        });
        // VideoStart is reported when the first frame renders, not when start is called.
        player.setOnRenderingStartListener(() -> {
            AdvertReporter.getInstance().reportEvent(advertInfo, EventType.VideoStart, buildReportKey());
        });
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        player.prepare();
        player.start();
    }

    private void reportVideoEnd() {
        // The reward callback onAdClose fires only if the response is non-null and its status is
        // true. For example, a status of false gives no reward, but the screen still closes. The
        // callback is posted to the UI thread.
        AdvertReporter.getInstance().reportEventWithCallback(advertInfo, EventType.VideoEnd, buildReportKey(), new ApiCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                if (data != null && data.isStatus()) {
                    // 奖励通知
                    getActivity().runOnUiThread(() -> {
                        if (adListener != null) {
                            adListener.onAdClose();
                        }
                    });
                }
                closeAndReturn();
            }

            @Override
            public void onFail(int code, String msg) {
                closeAndReturn();
            }
        });
    }

    /**
     * The same key goes with every event this fragment reports.
     */
    private String buildReportKey() {
        return ReportKeyUtil.build(advertType, reportId);
    }

    private String getReturnFragmentName() {
        // "AUTO" and "BUBBLE" return to HomeFragment; any other type, including the default "TASK"
        // or "", returns to GiftFragment.
        if ("AUTO".equals(advertType) || "BUBBLE".equals(advertType)) {
            return HomeFragment.class.getName();
        } else {
            return GiftFragment.class.getName();
        }
    }

    /**
     * 创建实例
     * param advertType    广告类型
     * param reportId      上报计划ID
     * param planId        广告计划ID
     */
    public static RewardAdvertFragment newInstance(String advertType, String reportId, String planId) {
        Bundle bundleArg = new Bundle();
        bundleArg.putString(ADVERT_TYPE_KEY, advertType);
        bundleArg.putString(PLAN_ID_KEY, planId);
        bundleArg.putString(REPORT_ID_KEY, reportId);
        RewardAdvertFragment fragment = new RewardAdvertFragment();
        fragment.setArguments(bundleArg);
        return fragment;
    }
}

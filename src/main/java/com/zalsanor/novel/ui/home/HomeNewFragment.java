/*
 * Embeds a content feed from an ad SDK inside this fragment's layout. When the views are set up,
 * the root view is padded down by the status bar height. loadContentPage then builds a scene, asks
 * the SDK's load manager for a content page, registers page, video and share listeners on it, and
 * adds the page's own fragment as a child in the container. The class keeps only one piece of
 * state: the loaded content page, which the listener setup reads.
 */
package com.zalsanor.novel.ui.home;

import android.os.Bundle;
import android.view.View;

import com.zalsanor.novel.R;
import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.base.BaseFragment;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;

import app.core.lib.display.DisplayUtils;

public class HomeNewFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    public void initData() {

    }


    /**
     * The arguments Bundle is empty, so no settings reach the fragment this way.
     */
    public static HomeNewFragment newInstance(){
        Bundle bundle = new Bundle();
        HomeNewFragment fragment = new HomeNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set in loadContentPage before setContentPageListeners reads it, so that order must stay as
     * it is.
     */
    public KsContentPage contentPage;

    @Override
    public void initViews(View view) {
        // Pushes the content below the status bar by that bar's height in pixels.
        view.setPadding(0, DisplayUtils.getStatusBarHeight(ShuaApplication.getContext()),0,0);
        loadContentPage();
    }

    private void loadContentPage() {
        // The scene is built with a position id and no other options.
        KsScene scene = new KsScene.Builder(0L) // 快手内容页位置 ID（占位值）
                .build();
        contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
        // Listeners are attached before the page's fragment is added to the layout.
        setContentPageListeners();
        // The SDK page supplies its own Fragment, which is mounted as a child of this one in
        // fl_container.
        addChildFragment(R.id.fl_container, contentPage.getFragment());

    }

    private void setContentPageListeners() {
        contentPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
                String message = "页面Enter:" + contentItem;
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
                String message = "页面Leave: " + contentItem;
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
                String message = "页面Pause" + contentItem;
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
                String message = "页面Resume:" + contentItem;
            }
        });

        contentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                String message = "视频PlayCompleted: " + contentItem;
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int what, int extra) {
                String message = "视频PlayError: " + contentItem;
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                String message = "视频PlayPaused: " + contentItem;
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                String message = "视频PlayResume: " + contentItem;
            }

            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                String message = "视频PlayStart: " + contentItem;
            }
        });

        contentPage.setShareListener(new KsContentPage.KsShareListener() {
            @Override
            public void onClickShareButton(String shareData) {
                String message = "TestContentAllianceActivity onClickShareButton shareData: " + shareData;

            }
        });
    }

    /**
     * Always false, so this screen never reports a visible header.
     */
    public boolean isHeaderVisible() {
        return false;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void closeAndReturn() {

    }
}

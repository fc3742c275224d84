package com.zalsanor.novel.ui.home;

import android.os.Bundle;
import android.view.View;

import com.zalsanor.novel.R;
import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.base.BaseFragment;

import app.core.lib.display.DisplayUtils;
import app.coral.PopupManager;

public class HotHomeFragment extends BaseFragment {
    public HotVideoFragment videoFragment;
    @Override
    public int getLayoutId() {
        return R.layout.activity_comm_fl;
    }

    @Override
    public void initData() {

    }


    public static HotHomeFragment newInstance(){
        Bundle bundle = new Bundle();
        HotHomeFragment fragment = new HotHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        view.setPadding(0, DisplayUtils.getStatusBarHeight(ShuaApplication.getContext()),0,0);
        // This looks for a HotVideoFragment in the child manager, so a recreated fragment does not
        // add a second copy; videoFragment is the one in the child manager either way.
        videoFragment = findChildFragment(HotVideoFragment.class);
        if (videoFragment == null) {
            videoFragment = HotVideoFragment.newInstance();
            loadRootFragment(R.id.fl_container, videoFragment);
        }

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // onHiddenChanged runs only when the hidden state changes. So the popup appears each
            // time this page is shown again, not on the first display.
            PopupManager.getInstance().showPopup(mActivity, "popup_hot");
        }
    }

    @Override
    public void closeAndReturn() {

    }
}

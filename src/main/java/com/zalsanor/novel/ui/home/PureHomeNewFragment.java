/*
 * Home-tab fragment whose entire content is a YmWebView that opens the book store. It sets the
 * title bar colours during onCreate, then onCreateView builds the web view on first use and
 * returns the same instance after that.
 */
package com.zalsanor.novel.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalsanor.novel.base.BaseFragment;
import com.iBookStar.views.YmConfig;
import com.iBookStar.views.YmWebView;

public class PureHomeNewFragment extends BaseFragment {

    public YmWebView webView;

    @Override
    public int getLayoutId() {
        // Returns 0 because onCreateView below supplies the view directly and never calls super.
        return 0;
    }

    @Override
    public void initViews(View v) {
    }

    @Override
    public void closeAndReturn() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Created only once per fragment instance; if the view is recreated, the existing web view
        // and its loaded page are reused instead of being built again.
        if (webView == null) {
            webView = new YmWebView(getActivity());
            webView.disableSwiperTouch();
            webView.openBookStore();
        }
        return webView;
    }


}

/*
 * Base for app fragments on the library base fragment. It inflates the layout from getLayoutId in
 * onCreateView, runs initData and then initViews on that view, and gives empty defaults for the
 * library hooks onLazyInitView and initView. It also offers a login check that opens LoginActivity
 * when no user is logged in.
 */
package com.zalsanor.novel.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalsanor.novel.ui.mine.LoginActivity;

import com.app.core.api.UserManager;

public abstract class BaseFragment extends com.meis.base.mei.base.BaseFragment {

    private View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // manager attaches the returned view.
        return inflater.inflate(getLayoutId(), viewGroup, false);
    }

    public abstract void initViews(View view);

    public void initData() {
    }

    /**
     * Returns true after launching the login screen so the caller can stop; returns false when a
     * user is logged in.
     */
    public boolean redirectIfNotLoggedIn() {
        if (!UserManager.getInstance().isLoggedIn()){
            startActivity(new Intent(getContext(), LoginActivity.class));
            return true;
        }
        return false;
    }

    @LayoutRes
    @Override
    public abstract int getLayoutId();

    @Override
    public void onLazyInitView() {
    }

    @Override
    public void initView() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflateView(inflater,container);
        initData();
        initViews(view);
        return view;
    }
}

/*
 * Fragment version of the data-binding base. onCreate turns the options menu on or off from
 * useOptionsMenu, which is false by default. onCreateView inflates the binding against the
 * container, creates the view model and binds it. onViewCreated then calls initViews before
 * initData, so both run once binding and viewModel are set.
 */
package com.zalsanor.novel.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

public abstract class BasicFragment<V extends ViewDataBinding, VM extends ViewModel> extends Fragment {
    public V binding;
    public VM viewModel;

    public boolean useOptionsMenu() {
        return false;
    }

    public abstract int getVariableId();

    public abstract int getLayoutId();

    public void initData() {
    }

    public void initViews() {
    }

    public abstract VM createViewModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(useOptionsMenu());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the returned root is attached by the fragment manager and not
        // added here.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        viewModel = createViewModel();
        binding.setVariable(getVariableId(), viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set binding and viewModel, so subclasses can use them here.
        initViews();
        initData();
    }

}

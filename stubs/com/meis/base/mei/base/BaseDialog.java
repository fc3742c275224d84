// Stand-in for MeiBase's dialog (not served): a DialogFragment with the layout getLayoutId(), the views
// hook initView() and initData() once shown.
package com.meis.base.mei.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class BaseDialog extends DialogFragment {

    /** The layout. */
    public int getLayoutId() {
        return 0;
    }

    /** The views. */
    public void initView() {
    }

    /** After the dialog shows. */
    public void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return getView() == null ? null : (T) getView().findViewById(id);
    }
}

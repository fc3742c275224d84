/*
 * Reuses the shared popup layout as a plain fragment rather than a popup window. The amount
 * travels in the arguments bundle, so it survives the fragment being recreated, and onViewCreated
 * fills the views from it. The button and the close icon both call close, which removes the
 * fragment through its parent fragment manager.
 */
package com.zalsanor.novel.ui.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalsanor.novel.R;

/**
 * A reward notice laid over a page as a fragment: "恭喜获得" and the amount; the button and the
 * close icon remove it.
 */
public class RewardPopupFragment extends Fragment {

    public static final String ARG_VALUE = "value";

    public static RewardPopupFragment newInstance(String value) {
        Bundle args = new Bundle();
        args.putString(ARG_VALUE, value);
        RewardPopupFragment fragment = new RewardPopupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popup_common, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments or a null amount both give an empty content text, since getString
        // returns the default for a null value.
        String value = getArguments() == null ? "" : getArguments().getString(ARG_VALUE, "");
        TextView title = view.findViewById(R.id.tv_popup_title);
        TextView content = view.findViewById(R.id.tv_popup_content);
        TextView confirm = view.findViewById(R.id.tv_popup_confirm);
        View close = view.findViewById(R.id.iv_popup_close);
        if (title != null) {
            title.setText("恭喜获得");
        }
        if (content != null) {
            content.setText(value);
        }
        if (confirm != null) {
            confirm.setText("开心收下");
            confirm.setOnClickListener(v -> close());
        }
        if (close != null) {
            close.setOnClickListener(v -> close());
        }
    }

    /** Removes this fragment from its page. */
    public void close() {
        // After removal the fragment has no manager, and getParentFragmentManager would throw, so
        // a second tap does nothing.
        if (isAdded()) {
            // Allowing state loss lets close run after the activity saved its state without
            // throwing, though the removal may then not survive a restore.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

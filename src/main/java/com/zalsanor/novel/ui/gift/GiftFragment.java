/*
 * Gives the main screen an empty placeholder fragment, so a reward video started from a gift can
 * return to it by tag.
 */
package com.zalsanor.novel.ui.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meis.base.mei.base.BaseFragment;

/**
 * The gift page's place in the main screen: a reward video started from a gift returns to the
 * fragment tagged with this class's name. It holds no content of its own.
 */
public class GiftFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is a bare FrameLayout built from the inflater's context, with no layout
        // inflated and no children.
        return new FrameLayout(inflater.getContext());
    }
}

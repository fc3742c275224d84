// Stand-in for the NewbieGuide library (not served): the guide builder.
package com.app.hubert.guide.core;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * setLabel names the guide; alwaysShow(true) shows it every time (otherwise once per label);
 * addGuidePage adds a page; setOnGuideChangedListener / setOnPageChangedListener set the
 * listeners; show() shows it and returns its controller.
 */
public class Builder {

    private final Fragment fragment;
    private String label;
    private boolean alwaysShow;
    private final List<GuidePage> pages = new ArrayList<>();
    private OnGuideChangedListener guideListener;
    private OnPageChangedListener pageListener;

    public Builder(Fragment fragment) {
        this.fragment = fragment;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        guideListener = listener;
        return this;
    }

    public Builder setOnPageChangedListener(OnPageChangedListener listener) {
        pageListener = listener;
        return this;
    }

    /** Shows the guide (after the current layout pass) and returns its controller. */
    public Controller show() {
        Controller controller = new Controller(fragment.getActivity(), label, alwaysShow, pages, guideListener, pageListener);
        controller.start();
        return controller;
    }
}

// Stand-in for the NewbieGuide library (not served): controls a shown guide.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the guide's pages, one at a time, over the activity's content; a tap outside the
 * highlights moves to the next page, and after the last one removes the guide. remove() removes
 * it.
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener guideListener;
    private final OnPageChangedListener pageListener;

    private ViewGroup content;
    private View current;
    private int index = -1;
    private boolean started;
    private boolean removed;

    Controller(Activity activity, String label, boolean alwaysShow, List<GuidePage> pages,
               OnGuideChangedListener guideListener, OnPageChangedListener pageListener) {
        this.activity = activity;
        this.label = label;
        this.alwaysShow = alwaysShow;
        this.pages = new ArrayList<>(pages);
        this.guideListener = guideListener;
        this.pageListener = pageListener;
    }

    void start() {
        if (activity == null || activity.isFinishing() || pages.isEmpty()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!alwaysShow && label != null && prefs.getBoolean(label, false)) {
            return;
        }
        content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        started = true;
        content.post(() -> {
            if (removed) {
                return;
            }
            if (label != null) {
                prefs.edit().putBoolean(label, true).apply();
            }
            showPage(0);
            if (guideListener != null) {
                guideListener.onShowed(this);
            }
        });
    }

    private void showPage(int page) {
        if (current != null) {
            content.removeView(current);
        }
        index = page;
        current = pages.get(page).buildOverlay(activity, this::next);
        current.setElevation(10000f);
        current.setOutlineProvider(null);
        content.addView(current, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (pageListener != null) {
            pageListener.onPageChanged(page);
        }
    }

    private void next() {
        if (removed) {
            return;
        }
        if (index + 1 < pages.size()) {
            showPage(index + 1);
        } else {
            remove();
        }
    }

    /** Removes the guide; the listener hears of it once. Does nothing if it was never shown. */
    public void remove() {
        if (!started || removed) {
            return;
        }
        removed = true;
        if (current != null) {
            content.removeView(current);
            current = null;
        }
        if (guideListener != null) {
            guideListener.onRemoved(this);
        }
    }
}

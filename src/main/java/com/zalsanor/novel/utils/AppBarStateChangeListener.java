/*
 * Subclasses implement onStateChanged and are registered as offset listeners; onOffsetChanged is
 * final, so the state mapping cannot be bypassed.
 */
package com.zalsanor.novel.utils;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Turns an AppBarLayout's scroll offset into three states and reports each change once:
 * EXPANDED at offset 0, COLLAPSED once scrolled its whole range, IDLE in between.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starting at IDLE means a first offset in the middle range reports nothing, while 0 reports
     * EXPANDED at once.
     */
    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}

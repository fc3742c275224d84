package com.zalsanor.novel.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The home feed with a movable reading-reward ring: the ring sits in a GoldLayout the user can
 * drag around; when let go it returns to its resting place (the default start point), which
 * the layout keeps once set.
 */
public class PureHomeFragment extends HomeFragment {

    public GoldLayout goldLayout;

    public static GoldLayout getGoldLayoutView(PureHomeFragment fragment) {
        return fragment.goldLayout;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        if (countDownView == null || !(countDownView.getParent() instanceof ViewGroup)) {
            return;
        }
        // The ring moves into a draggable frame at the same place in the layout.
        ViewGroup parent = (ViewGroup) countDownView.getParent();
        int index = parent.indexOfChild(countDownView);
        ViewGroup.LayoutParams params = countDownView.getLayoutParams();
        parent.removeView(countDownView);
        goldLayout = new GoldLayout(view.getContext());
        goldLayout.addView(countDownView, new FrameLayout.LayoutParams(params.width, params.height));
        parent.addView(goldLayout, index, params);
    }

    /**
     * A frame the user drags with a finger. Its resting place is (defaultStartWidth,
     * defaultStartHeight) in its parent, x and y in pixels; once that is set, a released drag
     * slides back there. Taps still reach the children.
     */
    public static class GoldLayout extends FrameLayout {
        private final int touchSlop;
        private int defaultStartWidth = -1;
        private int defaultStartHeight = -1;
        private float downRawX;
        private float downRawY;
        private float downX;
        private float downY;
        private boolean dragging;

        public GoldLayout(Context context) {
            this(context, null);
        }

        public GoldLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /** The resting y (the "start height"), in pixels within the parent. */
        public void setDefaultStartHeight(int y) {
            defaultStartHeight = y;
        }

        /** The resting x (the "start width"), in pixels within the parent. */
        public void setDefaultStartWidth(int x) {
            defaultStartWidth = x;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = getX();
                    downY = getY();
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > touchSlop) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return dragging;
                default:
                    return dragging;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = getX();
                    downY = getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    dragging = true;
                    moveTo(downX + event.getRawX() - downRawX, downY + event.getRawY() - downRawY);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        settle();
                    }
                    dragging = false;
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        private void moveTo(float x, float y) {
            View parent = (View) getParent();
            if (parent != null) {
                x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
                y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
            }
            setX(x);
            setY(y);
        }

        private void settle() {
            if (defaultStartWidth >= 0 && defaultStartHeight >= 0) {
                animate().x(defaultStartWidth).y(defaultStartHeight).setDuration(250).start();
            }
        }
    }
}

/*
 * Animates a throwaway ImageView across the activity's content frame along a quadratic curve. The
 * image starts at the centre of one view and ends at the centre of another, and it shrinks to half
 * size on the way. The Builder collects the activity, the views, an optional image URL and a
 * listener, and startAnim runs the flight. A running flag blocks overlapping runs until finish
 * removes the view and reports the end. Missing views or a finishing activity skip the flight, but
 * the listener still gets both callbacks.
 */
package com.zalsanor.novel.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;


/**
 * Flies an image (a red packet, a coin) from one view to another along an arc over the
 * screen, shrinking as it goes, and tells a listener when the flight starts and ends. Built with
 * {@link Builder}; {@link #startAnim()} runs it once.
 */
public class AnimManager {

    /** The flight's path. BIG_CIRCLE: a wide arc bending up above both ends. */
    public enum AnimModule {
        BIG_CIRCLE
    }

    public interface AnimListener {
        void onAnimStart(AnimManager manager);

        void onAnimEnd(AnimManager manager);
    }

    private static final long DURATION_MS = 800;

    private final Activity activity;
    private final AnimModule animModule;
    private final View startView;
    private final View endView;
    private final AnimListener listener;
    private final String imageUrl;

    private ImageView flyingView;
    private boolean running;

    private AnimManager(Builder builder) {
        activity = builder.activity;
        // A null module from the builder falls back to BIG_CIRCLE, so controlPoint always sees a
        // module.
        animModule = builder.animModule == null ? AnimModule.BIG_CIRCLE : builder.animModule;
        startView = builder.startView;
        endView = builder.endView;
        listener = builder.listener;
        imageUrl = builder.imageUrl;
    }

    /**
     * Adds the image over the activity's content at the start view's centre and moves it to the
     * end view's centre. Without an activity or either view it only reports start and end.
     */
    public void startAnim() {
        // A second call during a flight is ignored entirely, and it gets neither callback.
        if (running) {
            return;
        }
        running = true;
        if (listener != null) {
            listener.onAnimStart(this);
        }
        // A finishing activity is treated like a missing one, so nothing is added to a window that
        // is going away.
        ViewGroup content = activity == null || activity.isFinishing() ? null
                : (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null || startView == null || endView == null) {
            // This path reports the end synchronously, right after onAnimStart, inside the same
            // call.
            finish(null);
            return;
        }
        // The image is a 48 dp square in pixels, at least 1. For example, density 2.75 gives
        // round(132) = 132 px.
        int size = Math.max(1, Math.round(48 * activity.getResources().getDisplayMetrics().density));
        final PointF from = centerIn(content, startView);
        final PointF to = centerIn(content, endView);
        final PointF control = controlPoint(from, to, content);

        flyingView = new ImageView(activity);
        flyingView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With no URL, a plain filled oval of a fixed colour is drawn instead of loading an image.
        if (TextUtils.isEmpty(imageUrl)) {
            GradientDrawable coin = new GradientDrawable();
            coin.setShape(GradientDrawable.OVAL);
            coin.setColor(Color.parseColor("#FFFFC940"));
            flyingView.setImageDrawable(coin);
        } else {
            Glide.with(activity).load(imageUrl).into(flyingView);
        }
        // The flight keeps its own reference to the view, so the end callback removes exactly the
        // view it added, even after flyingView has been cleared.
        final ImageView view = flyingView;
        content.addView(view, new FrameLayout.LayoutParams(size, size));
        // The very high elevation draws the image above the content frame's other children.
        view.setElevation(20000f);
        // Positions are for the view's top-left corner, so half the size is subtracted to centre
        // the image on the curve point.
        final float half = size / 2f;
        view.setX(from.x - half);
        view.setY(from.y - half);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            float u = 1f - t;
            // Quadratic Bezier from -> control -> to.
            float x = u * u * from.x + 2 * u * t * control.x + t * t * to.x;
            float y = u * u * from.y + 2 * u * t * control.y + t * t * to.y;
            view.setX(x - half);
            view.setY(y - half);
            // Scale runs linearly in t, from 1 at the start to 0.5 on arrival.
            float scale = 1f - 0.5f * t;
            view.setScaleX(scale);
            view.setScaleY(scale);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish(view);
            }
        });
        animator.start();
    }

    private void finish(View view) {
        // The view is removed only if it is still attached, so a parent that already dropped it
        // causes no error.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        flyingView = null;
        // running is cleared before onAnimEnd, so the listener may call startAnim again from
        // inside the callback.
        running = false;
        if (listener != null) {
            listener.onAnimEnd(this);
        }
    }

    private PointF controlPoint(PointF from, PointF to, View content) {
        float midX = (from.x + to.x) / 2f;
        float top = Math.min(from.y, to.y);
        // BIG_CIRCLE lifts the path by a third of the screen above the higher end.
        float lift = animModule == AnimModule.BIG_CIRCLE ? content.getHeight() / 3f : 0f;
        return new PointF(midX, Math.max(0f, top - lift));
    }

    private static PointF centerIn(View container, View view) {
        int[] containerPos = new int[2];
        int[] viewPos = new int[2];
        container.getLocationInWindow(containerPos);
        view.getLocationInWindow(viewPos);
        // Both positions are window coordinates, so their difference gives the view's offset
        // inside the container, plus half its size for the centre.
        return new PointF(viewPos[0] - containerPos[0] + view.getWidth() / 2f,
                viewPos[1] - containerPos[1] + view.getHeight() / 2f);
    }

    public static class Builder {
        private Activity activity;
        private AnimModule animModule;
        private View startView;
        private View endView;
        private AnimListener listener;
        private String imageUrl;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder animModule(AnimModule animModule) {
            this.animModule = animModule;
            return this;
        }

        public Builder startView(View startView) {
            this.startView = startView;
            return this;
        }

        public Builder endView(View endView) {
            this.endView = endView;
            return this;
        }

        public Builder listener(AnimListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public AnimManager build() {
            return new AnimManager(this);
        }
    }
}

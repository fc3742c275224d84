/*
 * A text view that draws a clockwise arc from the top, growing from 0 to 360 degrees over a
 * countdown. startCountDown builds a ValueAnimator whose updates set sweepAngle and redraw, and
 * onLayout keeps arcRect sized to the view for onDraw. When a round ends without being cancelled,
 * it reports onFinish to the listener and starts the next round with the same time. animationRun
 * mirrors whether a round is running, and the pause, resume and cancel methods act on the current
 * animator.
 */
package com.zalsanor.novel.ui.custom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalsanor.novel.ShuaApplication;
import com.lxj.xpopup.util.XPopupUtils;

import app.advert.ChannelPromoGate;
import com.app.core.api.UserManager;

public class CountDownView extends AppCompatTextView {
    public Paint paint;
    public RectF arcRect;
    /**
     * Degrees of the arc drawn by onDraw, from 0 to 360; only the animator's update listener
     * changes it.
     */
    public int sweepAngle = 0;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CountDownView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        arcRect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FFD044"));
        paint.setAntiAlias(true);
        // A 2 dp stroke; the 5 pixel inset set in onLayout keeps it inside the view's edges.
        paint.setStrokeWidth(XPopupUtils.dp2px(ShuaApplication.getContext(), 2));
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setAnimationRun(boolean animationRun) {
        this.animationRun = animationRun;
    }

    public boolean isAnimationRun() {
        return animationRun;
    }

    /**
     * Cancelling is what ends the repeating cycle, because the cancelled round neither reports nor
     * restarts; pause and resume keep the same round and its elapsed progress.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }


    public void pauseAnimation() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resumeAnimation() {
        if (animator != null) {
            animator.resume();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starting at -90 puts the arc's beginning at the top of the oval, and a positive sweep
        // runs clockwise from there.
        canvas.drawArc(arcRect, -90, sweepAngle, false, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getMeasuredWidth();
        int high = getMeasuredHeight();
        // 内缩5像素，避免描边被裁剪
        arcRect.left = 5;
        arcRect.top = 5;
        arcRect.right = width - 5;
        arcRect.bottom = high - 5;
    }

    public boolean animationRun;

    /**
     * 动画
     */
    public ValueAnimator animator;
    public long duration;

    public CountDownListener countDownListener;

    public void setCountDownViewListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    /**
     * Each call replaces the animator, so callers may restart at any time; the old round's cancel
     * marks it so that its end starts nothing.
     */
    public void startCountDown(final long time) {
        // With the promo gate on, nothing is started and any animator from an earlier call stays
        // as it was.
        if (ChannelPromoGate.isPromoEnabled()) {
            return;
        }
        this.duration = time;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 100);
        // The 15000 ms round happens at most once while the flag stays cleared, since it is reset
        // before the animator runs; every later round uses time.
        if (UserManager.getInstance().isShortCountDownEnabled() && UserManager.getInstance().isFirstCountDown()) {
            UserManager.getInstance().setFirstCountDown(false);
            animator.setDuration(15000);
        } else {
            animator.setDuration(time);
        }
        // 设值完成后，不进行倒转
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = Float.valueOf(String.valueOf(animation.getAnimatedValue()));
                // The animated value runs 0 to 100, so for example 25 gives 25 / 100 * 360 = 90
                // degrees, a quarter circle.
                sweepAngle = (int) (percent / 100 * 360);
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            /** A cancelled round also ends, but reports nothing and starts no other round. */
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                setAnimationRun(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setAnimationRun(false);
                if (cancelled) {
                    return;
                }
                if (countDownListener != null) {
                    countDownListener.onFinish();
                }
                // The restart goes through startCountDown, so the promo gate and the
                // first-countdown rule are checked again on every round.
                if (time > 0) {
                    startCountDown(time);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                setAnimationRun(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public interface CountDownListener {
        void onFinish();
    }
}

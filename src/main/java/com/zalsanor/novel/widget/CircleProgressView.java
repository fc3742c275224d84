/*
 * Draws a progress ring fitted as a square into the padded content area: a stroked circle as the
 * track, an arc for the done part, and the number with a percent sign in the middle. setProgress
 * clamps the value and asks for a redraw. onDraw works out the ring's bounds again from the
 * current size and padding each time, so a resize needs no extra call.
 */
package com.zalsanor.novel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a progress from 0 to 100 (the video upload's progress on the main screen):
 * a faint full circle with the done part drawn over it clockwise from the top, and the percent
 * in the middle.
 */
public class CircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Both rings use this width, 3dp, which is 6px at density 2; onDraw insets the ring by
        // half of it so the stroke is not clipped.
        float stroke = 3 * density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFFF4F6E"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Sets the progress, kept within 0 to 100, and redraws. */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 130 shows 100 and -5 shows 0; setting the same value
        // again skips the redraw.
        int value = Math.max(0, Math.min(100, progress));
        if (value != this.progress) {
            this.progress = value;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Nothing is drawn before layout, or when the padding leaves no room.
        if (size <= 0) {
            return;
        }
        // The square is centred along the longer side: a 100x80 view with no padding gives size
        // 80, left 10 and top 0, and a 3px half-stroke makes the ring span 13,3 to 87,77.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        ringRect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(ringRect, trackPaint);
        // Starts at -90 degrees, which is the top, and sweeps clockwise in proportion, so 25
        // sweeps 90 degrees.
        canvas.drawArc(ringRect, -90, 360f * progress / 100f, false, progressPaint);
        // Ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down until the middle of the text sits on the ring's centre.
        float baseline = ringRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", ringRect.centerX(), baseline, textPaint);
    }
}

// Stand-in for the NewbieGuide library (not served): the dimmed overlay of one guide page.
package com.app.hubert.guide.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Dims the screen except for the highlighted views, shows each relative guide layout beside its
 * highlight, and sends taps: on a highlight with a listener to that listener, elsewhere to the
 * background action.
 */
@SuppressLint("ViewConstructor")
final class GuidePageView extends FrameLayout {

    private static final int DIM_COLOR = 0xB3000000;

    private final GuidePage page;
    private final Runnable onBackgroundTap;
    private final Rect[] rects;
    private final View[] guideViews;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];
    private final int[] ownLocation = new int[2];

    GuidePageView(Context context, GuidePage page, Runnable onBackgroundTap) {
        super(context);
        this.page = page;
        this.onBackgroundTap = onBackgroundTap;
        setWillNotDraw(false);
        setClickable(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        int n = page.highlights.size();
        rects = new Rect[n];
        guideViews = new View[n];
        for (int i = 0; i < n; i++) {
            rects[i] = new Rect();
            RelativeGuide guide = page.highlights.get(i).relativeGuide;
            if (guide != null && guide.layoutId != 0) {
                View view = LayoutInflater.from(context).inflate(guide.layoutId, this, false);
                addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                guideViews[i] = view;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        getLocationInWindow(ownLocation);
        for (int i = 0; i < rects.length; i++) {
            View target = page.highlights.get(i).view;
            if (target == null) {
                rects[i].setEmpty();
                continue;
            }
            target.getLocationInWindow(location);
            int x = location[0] - ownLocation[0];
            int y = location[1] - ownLocation[1];
            rects[i].set(x, y, x + target.getWidth(), y + target.getHeight());
            View guide = guideViews[i];
            if (guide != null) {
                placeBeside(guide, rects[i], page.highlights.get(i).relativeGuide.gravity);
            }
        }
    }

    private void placeBeside(View guide, Rect rect, int gravity) {
        int w = guide.getMeasuredWidth();
        int h = guide.getMeasuredHeight();
        int x;
        int y;
        switch (Gravity.getAbsoluteGravity(gravity, getLayoutDirection())) {
            case Gravity.TOP:
                x = rect.left;
                y = rect.top - h;
                break;
            case Gravity.LEFT:
                x = rect.left - w;
                y = rect.top;
                break;
            case Gravity.RIGHT:
                x = rect.right;
                y = rect.top;
                break;
            default:
                x = rect.left;
                y = rect.bottom;
                break;
        }
        x = Math.max(0, Math.min(x, getWidth() - w));
        y = Math.max(0, Math.min(y, getHeight() - h));
        guide.layout(x, y, x + w, y + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(DIM_COLOR);
        for (Rect rect : rects) {
            if (!rect.isEmpty()) {
                // Every highlight is cut out as its view's rectangle, whatever shape it was added
                // with; the library cuts out the shape given, such as a circle.
                canvas.drawRect(rect, clearPaint);
            }
        }
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            for (int i = 0; i < rects.length; i++) {
                HighlightOptions options = page.highlights.get(i).options;
                if (options != null && options.onClickListener != null && rects[i].contains(x, y)) {
                    options.onClickListener.onClick(page.highlights.get(i).view);
                    return true;
                }
            }
            onBackgroundTap.run();
        }
        return true;
    }
}

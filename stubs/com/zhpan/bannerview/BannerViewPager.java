// Stand-in for the BannerViewPager library (not served): a paging banner on ViewPager2 with dot
// indicators and auto-play, with the library's chainable setters.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Pages the items given to refreshData(List) through the adapter set with setAdapter; create()
 * puts the adapter in place. With auto-play on (setAutoPlay(true)) the pages advance every
 * setInterval milliseconds while the banner is attached, wrapping to the first page. Dots at the
 * bottom mark the current page in the colours given to setIndicatorSliderColor.
 */
public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends RelativeLayout {

    private final ViewPager2 viewPager;
    private final IndicatorView indicator;
    private BaseBannerAdapter<T, VH> adapter;
    private boolean created;

    private int scrollDuration;
    private int indicatorStyle;
    private int indicatorSlideMode;
    private int interval = 3000;
    private int indicatorGravity;
    /**
     * Starts false, so pages stay put until setAutoPlay(true) is called. In the library, auto-play
     * is on by default.
     */
    private boolean autoPlay;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Past the last page this jumps back to the first without animation. The library
                // loops by default, scrolling on from the last page to the first.
                viewPager.setCurrentItem(next >= count ? 0 : next, next < count);
            }
            scheduleAdvance();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new IndicatorView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(indicator, lp);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrent(position);
            }
        });
    }

    /** Page scroll duration in ms (kept). */
    public BannerViewPager<T, VH> setScrollDuration(int duration) {
        // The value is only stored: pages change at ViewPager2's own speed. The library uses it as
        // the page-switch animation time.
        scrollDuration = duration;
        return this;
    }

    /** Indicator style (kept). */
    public BannerViewPager<T, VH> setIndicatorStyle(int style) {
        // The value is only stored: the dots are always drawn as circles. The library draws the
        // chosen style, such as dashes or rounded rectangles.
        indicatorStyle = style;
        return this;
    }

    /** Indicator slide mode (kept). */
    public BannerViewPager<T, VH> setIndicatorSlideMode(int mode) {
        // The value is only stored: the current dot changes without the library's slide
        // animations.
        indicatorSlideMode = mode;
        return this;
    }

    /** Auto-play interval in ms. */
    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /** Indicator gravity (kept). */
    public BannerViewPager<T, VH> setIndicatorGravity(int gravity) {
        // The value is only stored: the dots always sit at the bottom centre. The library places
        // them by this gravity.
        indicatorGravity = gravity;
        return this;
    }

    /** Indicator margins in px. */
    public BannerViewPager<T, VH> setIndicatorMargin(int left, int top, int right, int bottom) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        indicator.setLayoutParams(lp);
        return this;
    }

    /** Turns auto-play on or off. */
    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            scheduleAdvance();
        } else {
            removeCallbacks(advance);
        }
        return this;
    }

    /** Indicator dot colours: other pages, current page. */
    public BannerViewPager<T, VH> setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicator.setColors(normalColor, checkedColor);
        return this;
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        this.adapter = adapter;
        return this;
    }

    /** Puts the adapter in place (the pages appear once refreshData(List) gives the items). */
    public void create() {
        if (adapter == null) {
            throw new IllegalStateException("BannerViewPager: set an adapter with setAdapter(BaseBannerAdapter) first");
        }
        created = true;
        viewPager.setAdapter(adapter);
    }

    /** Shows these items as pages, from the first one. */
    public void refreshData(List<T> items) {
        if (adapter == null) {
            throw new IllegalStateException("BannerViewPager: set an adapter with setAdapter(BaseBannerAdapter) first");
        }
        if (!created) {
            create();
        }
        adapter.setItems(items);
        viewPager.setCurrentItem(0, false);
        indicator.setCount(adapter.getItemCount());
        indicator.setCurrent(0);
        scheduleAdvance();
    }

    public BaseBannerAdapter<T, VH> getAdapter() {
        return adapter;
    }

    private void scheduleAdvance() {
        removeCallbacks(advance);
        if (autoPlay && interval > 0 && isAttachedToWindow()
                && adapter != null && adapter.getItemCount() > 1) {
            postDelayed(advance, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAdvance();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    /** A row of dots, the current one in the checked colour; hidden for fewer than two pages. */
    private static final class IndicatorView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float radius;
        private final float gap;
        private int count;
        private int current;
        private int normalColor = 0x88FFFFFF;
        private int checkedColor = Color.WHITE;

        IndicatorView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            radius = 3 * density;
            gap = 6 * density;
        }

        void setColors(int normal, int checked) {
            normalColor = normal;
            checkedColor = checked;
            invalidate();
        }

        void setCount(int count) {
            this.count = count;
            setVisibility(count > 1 ? VISIBLE : GONE);
            requestLayout();
        }

        void setCurrent(int current) {
            this.current = current;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = count <= 0 ? 0 : (int) (count * 2 * radius + (count - 1) * gap + 2 * gap);
            int height = (int) (2 * radius + 2 * gap);
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            float cy = getHeight() / 2f;
            for (int i = 0; i < count; i++) {
                paint.setColor(i == current ? checkedColor : normalColor);
                canvas.drawCircle(gap + radius + i * (2 * radius + gap), cy, radius, paint);
            }
        }
    }
}

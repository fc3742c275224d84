/*
 * Paints a rounded card with a drop shadow behind its children, using a paint with a shadow layer.
 * The constructor adds padding equal to the shadow's reach so the children stay on the card.
 * dispatchDraw paints the card before the children so they draw on top of it.
 */
package com.zalsanor.novel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout drawn as a white rounded card with a soft shadow around it (the Mine tab's
 * customer-service entry). The shadow takes a margin inside the layout, kept as padding.
 */
public class ShadowLayout extends FrameLayout {

    private static final int SHADOW_COLOR = 0x33000000;

    private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cardRect = new RectF();
    private float cornerRadius;
    private float shadowRadius;
    private float shadowDy;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Defaults in dp: corner 8, blur 6 and a downward offset of 2. setCornerRadius later takes
        // pixels, not dp.
        cornerRadius = 8 * density;
        shadowRadius = 6 * density;
        shadowDy = 2 * density;
        cardPaint.setColor(Color.WHITE);
        cardPaint.setShadowLayer(shadowRadius, 0, shadowDy, SHADOW_COLOR);
        // Shadow layers are drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        // Added on top of any existing padding on every side: at density 3 it is ceil(18 + 6) =
        // 24px.
        int pad = (int) Math.ceil(shadowRadius + shadowDy);
        setPadding(getPaddingLeft() + pad, getPaddingTop() + pad, getPaddingRight() + pad, getPaddingBottom() + pad);
    }

    public void setCornerRadius(float radiusPx) {
        cornerRadius = radiusPx;
        invalidate();
    }

    public void setCardColor(int color) {
        cardPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float inset = shadowRadius;
        // Inset by the blur on the sides and raised by the offset, so the shadow below stays
        // inside the view: 300x100 at density 3 gives 18,12 to 282,76.
        cardRect.set(inset, inset - shadowDy, getWidth() - inset, getHeight() - inset - shadowDy);
        if (cardRect.width() > 0 && cardRect.height() > 0) {
            canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, cardPaint);
        }
        super.dispatchDraw(canvas);
    }
}

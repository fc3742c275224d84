// Stand-in for the RoundView library (not served): paints a view's rounded, single-colour background.
package com.flyco.roundview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Keeps a background colour and corner radius for its view and sets a matching GradientDrawable.
 * Layout attributes rv_backgroundColor, rv_cornerRadius and rv_isRadiusHalfHeight are read by
 * name; without a radius the corners are 8dp. The background is only replaced once a colour is
 * known (from the layout or {@link #setBackgroundColor(int)}).
 */
public class RoundViewDelegate {

    private final View view;
    private Integer backgroundColor;
    private float cornerRadius;
    private boolean radiusHalfHeight;

    RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        // Corners default to 8dp here, whereas the RoundView library's rv_cornerRadius defaults to
        // 0.
        this.cornerRadius = 8 * context.getResources().getDisplayMetrics().density;
        readAttributes(context, attrs);
        apply();
    }

    /** Fills the view's background with this colour, keeping the rounded corners. */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        apply();
    }

    /** Called by the views when their size changes (the half-height radius follows it). */
    void onSizeChanged() {
        if (radiusHalfHeight) {
            apply();
        }
    }

    private void apply() {
        // Without a colour the view keeps its own background; the RoundView library always sets
        // its drawable, with a transparent fill by default.
        if (backgroundColor == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(radiusHalfHeight ? view.getHeight() / 2f : cornerRadius);
        view.setBackground(drawable);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (name == null) {
                continue;
            }
            int colon = name.indexOf(':');
            if (colon >= 0) {
                name = name.substring(colon + 1);
            }
            try {
                // Only these three attributes are read; the RoundView library's stroke,
                // pressed-colour and per-corner radius attributes are ignored here.
                switch (name) {
                    case "rv_backgroundColor":
                        Integer color = color(context, attrs, i);
                        if (color != null) {
                            backgroundColor = color;
                        }
                        break;
                    case "rv_cornerRadius":
                        Float radius = dimension(context, attrs, i);
                        if (radius != null) {
                            cornerRadius = radius;
                        }
                        break;
                    case "rv_isRadiusHalfHeight":
                        radiusHalfHeight = attrs.getAttributeBooleanValue(i, false);
                        break;
                    default:
                        break;
                }
            } catch (RuntimeException ignored) {
                // An attribute in an unexpected form keeps the default.
            }
        }
    }

    private static Integer color(Context context, AttributeSet attrs, int index) {
        int res = attrs.getAttributeResourceValue(index, 0);
        if (res != 0) {
            return context.getResources().getColor(res, context.getTheme());
        }
        String value = attrs.getAttributeValue(index);
        return value == null || !value.startsWith("#") ? null : Color.parseColor(value);
    }

    private static Float dimension(Context context, AttributeSet attrs, int index) {
        int res = attrs.getAttributeResourceValue(index, 0);
        if (res != 0) {
            return context.getResources().getDimension(res);
        }
        String value = attrs.getAttributeValue(index);
        if (value == null) {
            return null;
        }
        value = value.trim();
        int unit = TypedValue.COMPLEX_UNIT_PX;
        String number = value;
        String[][] units = {{"dip", "dp"}, {"dp", "dp"}, {"sp", "sp"}, {"px", "px"}};
        for (String[] u : units) {
            if (value.endsWith(u[0])) {
                number = value.substring(0, value.length() - u[0].length());
                unit = "dp".equals(u[1]) ? TypedValue.COMPLEX_UNIT_DIP
                        : "sp".equals(u[1]) ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX;
                break;
            }
        }
        return TypedValue.applyDimension(unit, Float.parseFloat(number),
                context.getResources().getDisplayMetrics());
    }
}

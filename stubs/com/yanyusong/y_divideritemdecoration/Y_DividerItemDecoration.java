// Stand-in for the Y_Divider library (not served): item decoration that offsets and draws the
// divider lines a subclass describes for each item position.
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Each item gets room for the lines that getDivider(position) shows (left, top, right, bottom;
 * null for none), and the lines are drawn in that room: side lines along the item's height, top
 * and bottom lines across its width plus the side lines, each shortened by its start and end
 * padding.
 */
public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Y_DividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    /** The dividers of the item at this adapter position, or null for none. */
    public abstract Y_Divider getDivider(int itemPosition);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        Y_Divider divider = position == RecyclerView.NO_POSITION ? null : getDivider(position);
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(width(divider.left), width(divider.top), width(divider.right), width(divider.bottom));
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Y_Divider divider = getDivider(position);
            if (divider == null) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            float left = child.getLeft() - lp.leftMargin + child.getTranslationX();
            float right = child.getRight() + lp.rightMargin + child.getTranslationX();
            float top = child.getTop() - lp.topMargin + child.getTranslationY();
            float bottom = child.getBottom() + lp.bottomMargin + child.getTranslationY();
            int leftWidth = width(divider.left);
            int rightWidth = width(divider.right);

            if (leftWidth > 0) {
                vertical(canvas, divider.left, left - leftWidth, left, top, bottom);
            }
            if (rightWidth > 0) {
                vertical(canvas, divider.right, right, right + rightWidth, top, bottom);
            }
            int topWidth = width(divider.top);
            if (topWidth > 0) {
                horizontal(canvas, divider.top, left - leftWidth, right + rightWidth, top - topWidth, top);
            }
            int bottomWidth = width(divider.bottom);
            if (bottomWidth > 0) {
                horizontal(canvas, divider.bottom, left - leftWidth, right + rightWidth, bottom, bottom + bottomWidth);
            }
        }
    }

    private void vertical(Canvas canvas, Y_Divider.Line line, float l, float r, float t, float b) {
        paint.setColor(line.color);
        canvas.drawRect(l, t + px(line.startPaddingDp), r, b - px(line.endPaddingDp), paint);
    }

    private void horizontal(Canvas canvas, Y_Divider.Line line, float l, float r, float t, float b) {
        paint.setColor(line.color);
        canvas.drawRect(l + px(line.startPaddingDp), t, r - px(line.endPaddingDp), b, paint);
    }

    private int width(Y_Divider.Line line) {
        return line != null && line.show ? Math.round(px(line.widthDp)) : 0;
    }

    private float px(float dp) {
        return dp * density;
    }
}

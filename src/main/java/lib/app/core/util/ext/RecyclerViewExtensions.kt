/*
 * Both extensions return the receiver so calls can be chained. The divider's getItemOffsets and
 * onDraw apply one rule per adapter position, so each line is painted in the gap the offsets
 * reserved.
 */
package lib.app.core.util.ext

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A vertical list layout. */
fun RecyclerView.initLinear(): RecyclerView {
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    return this
}

/**
 * A thin grey line between the rows; with includeEdge also above the first row and below the
 * last.
 */
fun RecyclerView.addDivider(includeEdge: Boolean = false): RecyclerView {
    // Half a density-independent pixel, truncated, never below one: density 3 gives 1.5, so 1;
    // density 4 gives 2.
    val thickness = Math.max(1, (resources.displayMetrics.density * 0.5f).toInt())
    // toInt keeps the colour's ARGB bits as a negative Int.
    addItemDecoration(LineDivider(thickness, 0xFFEEEEEE.toInt(), includeEdge))
    return this
}

private class LineDivider(
    private val thickness: Int,
    color: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Rows without an adapter position, such as ones being removed, get no gap.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val last = state.itemCount - 1
        val top = if (includeEdge && position == 0) thickness else 0
        // Every row but the last gets a bottom gap, and the last one only with includeEdge: with
        // five items, rows 0 to 3 always, row 4 only with it.
        val bottom = if (position < last || includeEdge) thickness else 0
        outRect.set(0, top, 0, bottom)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        val last = state.itemCount - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) {
                continue
            }
            if (includeEdge && position == 0) {
                // The top line fills the gap reserved above row 0, from child.top minus thickness
                // to child.top.
                val top = (child.top - thickness).toFloat()
                c.drawRect(left, top, right, top + thickness, paint)
            }
            if (position < last || includeEdge) {
                val top = child.bottom.toFloat()
                c.drawRect(left, top, right, top + thickness, paint)
            }
        }
    }
}

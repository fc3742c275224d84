/*
 * Kotlin extensions: a walk up a context's chain of wrappers to find its Activity, and two renamed
 * span helpers that pass their arguments straight through.
 */
package core.common.app.utils.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import app.core.common.util.span.DEFAULT_SIZE_PROPORTION
import app.core.common.util.span.colorSpan
import app.core.common.util.span.sizeSpan

/** The activity behind this context, or null when there is none. */
val Context.activity: Activity?
    get() {
        var current: Context? = this
        // Activity is itself a ContextWrapper, so it is caught inside the loop. A theme wrapper
        // around an activity takes one step; an application context ends at a context that is not
        // a wrapper and gives null.
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

/** The same as colorSpan: the characters [range.first, range.last) in the colour. */
fun CharSequence.applySpanText(range: IntRange, color: Int): CharSequence = colorSpan(range, color)

/** The same as sizeSpan: the characters [range.first, range.last) at proportion times the size. */
fun CharSequence.applySizeSpan(range: IntRange, proportion: Float = DEFAULT_SIZE_PROPORTION): CharSequence =
    sizeSpan(range, proportion)

/*
 * Adds one colour or size span to a copy of a text. Both public helpers go through withSpan, which
 * clamps the range, skips an empty one and attaches the span.
 */
package app.core.common.util.span

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

/** The default enlargement of sizeSpan. */
const val DEFAULT_SIZE_PROPORTION = 1.2f

/**
 * The text with the characters from range.first up to, but not including, range.last in the
 * colour. Spans already on the text are kept; the range is cut to the text.
 */
fun CharSequence.colorSpan(range: IntRange, color: Int): CharSequence =
    withSpan(range, ForegroundColorSpan(color))

/**
 * The text with the characters from range.first up to, but not including, range.last drawn at
 * proportion times the size. Spans already on the text are kept; the range is cut to the text.
 */
fun CharSequence.sizeSpan(range: IntRange, proportion: Float = DEFAULT_SIZE_PROPORTION): CharSequence =
    withSpan(range, RelativeSizeSpan(proportion))

private fun CharSequence.withSpan(range: IntRange, span: Any): CharSequence {
    // Clamping keeps start within 0..length and end within start..length. For "abcd", 2..10
    // becomes 2 to 4, and 6..9 becomes 4..4.
    val start = range.first.coerceIn(0, length)
    val end = range.last.coerceIn(start, length)
    // An empty or clamped-away range returns the receiver itself, untouched.
    if (start >= end) {
        return this
    }
    val builder = SpannableStringBuilder(this)
    // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the span.
    builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return builder
}

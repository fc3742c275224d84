/*
 * Adds shortcuts on any View for visibility, height and toasts, each setting the property
 * directly.
 */
package com.zalsanor.novel.utils.extension

import android.view.View
import android.view.ViewGroup
import app.event.ToastUtils2

/** Hides the view and frees its space. */
fun View.gone() {
    visibility = View.GONE
}

/** Hides the view but keeps its space. */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Shows the view. */
fun View.visible() {
    visibility = View.VISIBLE
}

/** Shows the view (the same as visible()). */
fun View.show() {
    visibility = View.VISIBLE
}

/** Sets the view's height in pixels and lays it out again. */
fun View.updateHeight(height: Int) {
    val params = layoutParams
    // A view without params gets new ones at full width and the given height; otherwise only the
    // height changes.
    if (params == null) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    } else {
        params.height = height
        // Assigning the params back is what requests a new layout; changing height alone would
        // not.
        layoutParams = params
    }
}

/** A short message to the user from this view's screen. */
fun View.toast(message: String) {
    ToastUtils2.show(context, message)
}

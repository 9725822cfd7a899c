/*
 * Attaches a child to a ViewGroup in one call. It applies an optional Style, picks the addView
 * overload that matches which of layoutParams and index are given, then runs the block on the
 * attached child and returns it.
 */
package com.norlerio.enterprise.framework.dsllayout.core

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.norlerio.enterprise.framework.dsllayout.Style

inline fun <T : View> ViewGroup.view(
    view: T,
    layoutParams: ViewGroup.LayoutParams? = null,
    style: Style<T>? = null,
    index: Int? = null,
    block: T.() -> Unit = {}
): T {
    // The style is applied before attaching, and block runs after, so block settings override
    // style settings.
    style?.applyTo(view)
    if (layoutParams == null) {
        if (index == null) {
            addView(view)
        } else {
            addView(view, index)
        }
    } else {
        if (index == null) {
            addView(view, layoutParams)
        } else {
            addView(view, index, layoutParams)
        }
    }
    block(view)
    return view
}

/**
 * Logs the runtime LayoutParams class name at debug level.
 */
fun ViewGroup.LayoutParams.name() {
    Log.d(
        "ViewGroup.LayoutParams",
        "name():${this.javaClass.canonicalName}"
    )
}
